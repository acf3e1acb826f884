/*
 * Exercises the portal screen that hosts the web app in a WebView. openPortal signs in, starts the
 * activity with network, and waits until MainFragment has loaded a URL and finished fetching the
 * current user. Most tests then take the WebViewClient and WebChromeClient that the app installed
 * from the Robolectric shadow and call them directly with page starts, links, permission requests,
 * auth challenges, file choosers and renderer crashes. The checks look at the loaded URL, the
 * intents started, the stored session and company, and the current destination.
 */
package com.almemex.pwa.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.ui.login.LoginFragment
import com.almemex.pwa.ui.network
import com.almemex.pwa.ui.signIn
import com.almemex.pwa.utils.Environments
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

class PortalTest : AppTest() {
    private val webView get() = activity.findViewById<WebView>(R.id.webview)
    private val client get() = shadowOf(webView).webViewClient
    private val base = "https://acme.hrportal.example/"

    private fun openPortal(): String {
        val token = signIn(app)
        network(app)
        launch()
        waitForDestination(R.id.mainFragment)
        val viewModel = ViewModelProvider(currentFragment!!)[MainViewModel::class.java]
        // Both conditions are needed, because a URL can be loaded before the current-user request
        // has finished and saved the user.
        waitUntil("the token URL and the user saved") {
            shadowOf(webView).lastLoadedUrl != null && viewModel.isRequestingUserInfo.value == false
        }
        return token
    }


    @Test
    fun portalAuthorisesWithTheTokenAndLoadsTheTokenUrl() {
        val token = openPortal()
        assertTrue(server.requests().contains("GET current-user"))
        // The loaded URL must be exactly the one Environments builds from the signed-in token.
        assertEquals(Environments.getUrlToken(token), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun pushRegistrationSendsFirebaseTokenAndInstallationIdWithTheBearer() {
        val token = openPortal()
        // Only a registration carrying this session's bearer counts, since other device requests
        // may be in the log.
        waitUntil("a device") { server.devices().any { it.authorization == "Bearer $token" } }
        val device = server.devices().single { it.authorization == "Bearer $token" }
        // The expected values come from the Firebase singletons, so the body must carry the
        // messaging token and the installation id unchanged.
        assertEquals(FirebaseMessaging.getInstance().token.result, device.body["device"].asJsonObject["token"].asString)
        assertEquals(FirebaseInstallations.getInstance().id.result, device.body["device"].asJsonObject["device_id"].asString)
    }

    @Test
    fun tokenTheBackendRefusesGoesToLogin() {
        signIn(app)
        // Overwriting the saved token after sign-in makes the backend refuse it at launch.
        getPreferencesManager().saveString("token", "expired")
        network(app)
        launch()
        waitUntil("login") { currentFragment is LoginFragment }
    }

    @Test
    fun missingLocalUserGoesToLogin() {
        signIn(app)
        // The token stays but the user table is emptied, so launch finds no local user.
        runBlocking { LocalDatabase.getInstance(app).userDao().deleteAll() }
        network(app)
        launch()
        waitUntil("login") { currentFragment is LoginFragment }
    }

    @Test
    fun backGoesBackInHistoryOrToTheCompanyAndStaysOnResetPassword() {
        openPortal()
        val shadow = shadowOf(webView)
        val back = { activity.onBackPressedDispatcher.onBackPressed(); idle() }
        back()
        // With no history, back loads the company root and clears history instead of leaving the
        // app.
        assertEquals(base, shadow.lastLoadedUrl)
        assertTrue(shadow.wasClearHistoryCalled())
        shadow.pushEntryToHistory(base + "absences")
        shadow.pushEntryToHistory(base)
        // When the current entry is already the root, back does not step back in history.
        back()
        assertEquals(0, shadow.goBackInvocations)
        shadow.pushEntryToHistory(base + "absences/7")
        // From a deeper page, back calls goBack once and lands on the root entry below it.
        back()
        assertEquals(base, webView.url)
        val reset = base + "password/abc123/edit"
        webView.loadUrl(reset)
        shadow.pushEntryToHistory(reset)
        back()
        // The count is still the one from the deeper page: on a reset-password page back does not
        // go back or load another URL, and the activity stays open.
        assertEquals(1, shadow.goBackInvocations)
        assertEquals(reset, shadow.lastLoadedUrl)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun sessionsNewPageDeletesTheSessionAndOpensLogin() {
        openPortal()
        // Calling onPageStarted is enough, because the client reacts to the URL as soon as it
        // starts.
        client.onPageStarted(webView, base + "sessions/new", null)
        waitUntil("login and no session") {
            currentFragment is LoginFragment && !getPreferencesManager().exists("token") &&
                runBlocking { LocalDatabase.getInstance(app).userDao().getUser() } == null
        }
        // The company subdomain is kept, so the login that opens belongs to the same company.
        assertEquals("acme", getPreferencesManager().getString("SubdomainName"))
    }

    @Test
    fun welcomePageDeletesSessionAndCompanyAndOpensTheCompanyScreen() {
        openPortal()
        // The welcome page on the bare host also drops the company and opens the company screen
        // instead of login.
        client.onPageStarted(webView, "https://hrportal.example/welcome", null)
        waitForDestination(R.id.enterpriseFragment)
        waitUntil("no session nor company") {
            !getPreferencesManager().exists("token") && !getPreferencesManager().exists("SubdomainName") &&
                runBlocking { runCatching { LocalDatabase.getInstance(app).enterpriseDao().getEnterprise() }.isFailure }
        }
    }

    @Test
    fun portalHostsStayInsideAndOtherLinksOpenOutsideOrAreDroppedWhenNoAppOpensThem() {
        openPortal()
        // Subdomains of the portal host and the dev host stay in the WebView, so no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(base + "absences")))
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://hrportal-dev.example/x")))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // A host that only ends in the portal name and a storage host are both taken out of the
        // WebView and opened with ACTION_VIEW on the same URL.
        for (url in listOf("https://evilhrportal.example/", "https://uploads-prod.s3.amazonaws.com/doc.pdf")) {
            assertTrue(client.shouldOverrideUrlLoading(webView, request(url)))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to url, started.action to started.dataString)
        }
        // Once Robolectric checks that an activity resolves, no app handles the custom scheme, yet
        // the client still returns true without an exception, so the link is dropped rather than
        // loaded.
        shadowOf(app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(webView, request("intranet-app://absences/42")))
    }

    @Test
    fun onlyPortalPagesGetCameraMicrophoneAndLocationAndNoPageLoadsMixedContent() {
        openPortal()
        val chrome = shadowOf(webView).webChromeClient
        // Sends one camera and microphone request and one geolocation prompt for an origin and
        // reports both answers as one string, where "unanswered" and null mean no answer came.
        fun ask(origin: String): String {
            var media = "unanswered"
            chrome.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin(): Uri = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
                override fun grant(resources: Array<String>) { media = "granted" }
                override fun deny() { media = "denied" }
            })
            var location: Boolean? = null
            chrome.onGeolocationPermissionsShowPrompt(origin) { _, allow, _ -> location = allow }
            return "$media, location $location"
        }
        assertEquals("granted, location true", ask("https://acme.hrportal.example"))
        // The lookalike host that only ends in the portal name is refused both.
        assertEquals("denied, location false", ask("https://evilhrportal.example"))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }

    @Test
    fun httpAuthProceedsWithTypedCredentialsAndReusesStoredOnes() {
        openPortal()
        val proceeded = mutableListOf<Pair<String, String>>()
        val handler = object : HttpAuthHandler() {
            override fun useHttpAuthUsernamePassword() = true
            override fun proceed(username: String, password: String) { proceeded += username to password }
        }
        // Robolectric's WebView keeps no credentials: this one keeps them as WebView's own database does
        val view = object : WebView(activity) {
            val stored = mutableMapOf<Pair<String?, String?>, Array<String>>()
            override fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String, password: String) {
                stored[host to realm] = arrayOf(username, password)
            }
            override fun getHttpAuthUsernamePassword(host: String?, realm: String?) = stored[host to realm]
        }
        // Nothing is stored for this host and realm yet, so the first request shows the
        // credentials dialog.
        client.onReceivedHttpAuthRequest(view, handler, "acme.hrportal.example", "intranet")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editTextUsername)!!.setText("laura")
        dialog.findViewById<EditText>(R.id.editTextPassword)!!.setText("s3cret")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        client.onReceivedHttpAuthRequest(view, handler, "acme.hrportal.example", "intranet")
        // The second request proceeds with the saved pair, and the unchanged latest dialog shows
        // that no new dialog was opened.
        assertEquals(listOf("laura" to "s3cret", "laura" to "s3cret"), proceeded)
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun fileChooserOffersTheInputsTypesAndItsResultReachesThePageOnce() {
        openPortal()
        val chrome = shadowOf(webView).webChromeClient
        val received = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>?> { received += it?.toList() }
        fun params(accept: String, capture: Boolean) = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf(accept)
            override fun isCaptureEnabled() = capture
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType(accept)
        }
        val picked = Uri.parse("content://media/external/images/media/7")
        // An image type without capture opens a gallery pick with ACTION_PICK.
        assertTrue(chrome.onShowFileChooser(webView, callback, params("image/*", false)))
        val gallery = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        assertTrue(chrome.onShowFileChooser(webView, callback, params("image/*", true)))
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // With capture, the camera writes to a URI from the app's FileProvider, and that URI is
        // what the page receives.
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.almemex.pwa.provider", photo.authority)
        // The camera result carries no data, so the reply to the page has to come from the
        // EXTRA_OUTPUT URI.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        idle()
        // Any other type starts the page's own GET_CONTENT intent with its MIME type.
        assertTrue(chrome.onShowFileChooser(webView, callback, params("application/pdf", false)))
        val documents = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT to "application/pdf", documents.intent.action to documents.intent.type)
        val document = Uri.parse("content://com.android.providers.downloads.documents/document/12")
        shadowOf(activity).receiveResult(documents.intent, Activity.RESULT_OK, Intent().setData(document))
        idle()
        // Three deliveries in order, one URI each, show that no result reaches the page twice.
        assertEquals(listOf(listOf(picked), listOf(photo), listOf(document)), received)
    }

    @Test
    fun aLostRendererOpensThePortalAgainInANewWebViewAtTheLastUrl() {
        openPortal()
        val dead = webView
        val page = base + "absences/7"
        dead.loadUrl(page)
        shadowOf(dead).pushEntryToHistory(page)
        val gone = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        // Returning true tells WebView the crash was handled; the dead view must also be destroyed
        // and detached from its parent.
        assertTrue(client.onRenderProcessGone(dead, gone))
        assertTrue(shadowOf(dead).wasDestroyCalled())
        assertEquals(null, dead.parent)
        // A different WebView with the same id must appear and load the page the dead one last
        // showed.
        waitUntil("a new WebView at the last URL") {
            activity.findViewById<WebView?>(R.id.webview)?.let { it !== dead && shadowOf(it).lastLoadedUrl == page } == true
        }
    }

    @Test
    fun watchdogReloadsAPageThatNeverFinishes() {
        openPortal()
        // Advances Robolectric's main looper by the given seconds, which fires any delayed
        // watchdog posts.
        val wait = { seconds: Long -> ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS) }
        val load = { url: String -> webView.loadUrl(url); client.onPageStarted(webView, url, null) }
        load(base)
        client.onPageFinished(webView, base)
        // The history entry makes the live URL differ from the last loaded one, so a reload would
        // be visible.
        shadowOf(webView).pushEntryToHistory(base + "home") // a reload would load this live URL
        // After onPageFinished, 15 s pass without a reload.
        wait(15)
        assertEquals(base, shadowOf(webView).lastLoadedUrl)
        load(base + "reports")
        shadowOf(webView).pushEntryToHistory(base + "reports/2026")
        // 14 s after a start with no finish nothing happens; one more second reaches 15 s, and the
        // watchdog reloads the live URL reports/2026.
        wait(14)
        assertEquals(base + "reports", shadowOf(webView).lastLoadedUrl)
        wait(1)
        assertEquals(base + "reports/2026", shadowOf(webView).lastLoadedUrl)
        // The WebView is expected to render with a software layer.
        assertEquals(View.LAYER_TYPE_SOFTWARE, webView.layerType)
    }
}
