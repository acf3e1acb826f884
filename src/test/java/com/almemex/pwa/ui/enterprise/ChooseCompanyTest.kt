/*
 * Covers the company screen. A typed name is looked up through company-info, stored in the
 * database and preferences, and leads to login. An unknown name leaves the user on the same screen
 * with a toast each time. The finder link loads a web page, and back leaves it.
 */
package com.almemex.pwa.ui.enterprise

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.Environments
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ChooseCompanyTest : AppTest() {
    private fun choose(typed: String) {
        activity.findViewById<EditText>(R.id.enterpriseText).setText(typed)
        activity.findViewById<View>(R.id.enterpriseButton).performClick()
    }

    @Test
    fun typedCompanyReachesCompanyInfoOnTheStandInAndOpensLogin() {
        launch()
        // The name typed with a space and capitals must reach the server and storage as the
        // lowercase subdomain without the space.
        choose("Ac me")
        waitForDestination(R.id.loginFragment)
        assertTrue(server.requests().contains("GET acme/company-info"))
        val stored = runBlocking { LocalDatabase.getInstance(app).enterpriseDao().getEnterprise() }
        assertEquals("acme", stored.name)
        // The title comes from the company-info response, not from the typed text.
        assertEquals("Acme Industrial S.L.", stored.title)
        assertEquals("acme", getPreferencesManager().getString("SubdomainName"))
    }

    @Test
    fun unknownCompanyShowsTheErrorEachTimeAndStays() {
        launch()
        val error = app.getString(R.string.txt_error_empresa)
        repeat(2) {
            // Resetting the recorded toast before each try shows that the second attempt raises
            // the error again, and the toast is not left over from the first.
            ShadowToast.reset()
            choose("Initech")
            waitUntil("company error toast") { ShadowToast.getTextOfLatestToast() == error }
            assertEquals(R.id.enterpriseFragment, navController.currentDestination?.id)
        }
        // A failed lookup must not save a subdomain, and a valid name typed afterwards still opens
        // login.
        assertFalse(getPreferencesManager().exists("SubdomainName"))
        choose("globex")
        waitForDestination(R.id.loginFragment)
        assertEquals("globex", getPreferencesManager().getString("SubdomainName"))
    }

    @Test
    fun finderLinkLoadsTheCompanyFinderAndBackReturns() {
        launch()
        activity.findViewById<View>(R.id.txtEnterpriseFinder).performClick()
        waitForDestination(R.id.enterpriseFinderFragment)
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals(Environments.getUrlEnterpriseFinder(), shadowOf(webView).lastLoadedUrl)
        activity.onBackPressedDispatcher.onBackPressed()
        waitForDestination(R.id.enterpriseFragment)
        // No previous entry means the finder was popped, not that the company screen was pushed
        // again.
        assertNull(navController.previousBackStackEntry)
    }
}
