/*
 * Drives MainActivity with push extras, view links and universal links, then checks the URL the
 * portal WebView last loaded, the screen shown or the outside activity started. openPortal sets up
 * a session and a validated network before launch, and newIntent hands later links to the running
 * activity. The last test asks the package manager which links the manifest routes to the app.
 */
package com.almemex.pwa.ui

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.ui.passreset.PassResetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeepLinkTest : AppTest() {
    private val company = "https://acme.hrportal.example"
    private val presence = "$company/presences/log-presence?point=3"
    /**
     * A getter, so each read finds the WebView that is in the layout after navigation.
     */
    private val loadedUrl get() = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    private fun openPortal(intent: Intent? = null) {
        signIn(app)
        // Validated internet is needed because a stored token without it leads to the offline
        // clock, not the portal.
        network(app)
        launch(intent)
        waitForDestination(R.id.mainFragment)
    }

    @Test
    fun pushOpensItsDeepLinkPathOrElseTheNotificationsPage() {
        openPortal(Intent(app, MainActivity::class.java).putExtra("origin", "HCM push").putExtra("push_deep_link_path", "/absences/42"))
        waitUntil("the deep link") { loadedUrl == "$company/absences/42" }
        // Without push_deep_link_path, the push origin alone falls back to the notifications page,
        // and this is asserted without waiting.
        newIntent(Intent(app, MainActivity::class.java).putExtra("origin", "HCM push"))
        assertEquals("$company/notifications/notifications", loadedUrl)
    }

    @Test
    fun presenceLinkAndUniversalLinkToAPresenceOpenIt() {
        openPortal(link(presence))
        waitUntil("the presence link") { loadedUrl == presence }
        val other = "$company/presences/log-presence?point=4"
        // The target parameter is URL-encoded, so the app must decode it back to the exact
        // presence URL with point=4.
        newIntent(link("https://universal-link.hrapp.example/open?target=" + Uri.encode(other)))
        assertEquals(other, loadedUrl)
    }

    @Test
    fun passwordLinkOpensTheResetScreenAndSessionsNewGoesBack() {
        signIn(app)
        // With no token the app starts at login, and the recover screen is opened above it, so the
        // reset link arrives with a back stack.
        getPreferencesManager().remove("token")
        launch()
        activity.findViewById<android.view.View>(R.id.txtRecoverPass).performClick()
        waitForDestination(R.id.passrecoverFragment)
        val reset = "$company/password/abc123/edit"
        newIntent(link(reset))
        waitUntil("the reset screen") { currentFragment is PassResetFragment }
        assertEquals(reset, loadedUrl)
        // sessions/new must return to login without finishing the activity.
        newIntent(link("$company/sessions/new"))
        waitForDestination(R.id.loginFragment)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun passwordLinkOnTheOnlyScreenStillOpensTheResetScreen() {
        openPortal()
        // Here the portal is the only screen, so the reset screen must open with nothing below it
        // to pop back to.
        newIntent(link("$company/password/abc123/edit"))
        waitUntil("the reset screen") { currentFragment is PassResetFragment }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun linksDomainOpensOutside() {
        openPortal()
        newIntent(link("https://links.hrapp.example/r/xyz"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://links.hrapp.example/r/xyz", started.action to started.dataString)
    }

    @Test
    fun manifestRoutesTheHandledLinksToMainActivity() {
        // CATEGORY_BROWSABLE matches how browsers resolve links, so only browsable intent filters
        // count.
        fun opensApp(url: String) = app.packageManager.queryIntentActivities(link(url).addCategory(Intent.CATEGORY_BROWSABLE), 0)
            .any { it.activityInfo.name == MainActivity::class.java.name }
        for (url in listOf(presence, "$company/password/abc/edit", "$company/sessions/new", "https://links.hrapp.example/r/1",
                "https://universal-link.hrapp.example/open?target=x", "https://acme.orange.staging.example/password/new")) {
            assertTrue(url, opensApp(url))
        }
        // A company path outside the handled patterns, and a reset path on a foreign host, must
        // not resolve to MainActivity.
        assertFalse(opensApp("$company/absences"))
        assertFalse(opensApp("https://evil.example/password/abc/edit"))
    }
}
