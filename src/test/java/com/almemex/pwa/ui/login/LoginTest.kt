/*
 * Tests the login screen reached through the company screen. A mail-and-password login saves the
 * session and opens the portal. Refused or offline attempts leave nothing stored. The shown
 * options follow the stored company, and the recover-password and whistleblowing web pages open
 * from here. Each test checks both what is on screen and what reached the server, the preferences
 * or the database.
 */
package com.almemex.pwa.ui.login

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.domain.User
import com.almemex.pwa.ui.SharedViewModel
import com.almemex.pwa.utils.Environments
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : LoginScreenTest() {
    /**
     * A getter, so each use obtains the database through getInstance.
     */
    private val db get() = LocalDatabase.getInstance(app)

    @Test
    fun mailAndPasswordSaveTheSessionAndOpenThePortalLoggingNoBodies() {
        val logged = mutableListOf<String>()
        // A java.util.logging handler added to OkHttpClient's logger collects every message, so
        // the test can inspect what HTTP logging wrote.
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(log)
        val token = try {
            openLogin()
            enterCredentials("laura.gomez@acme.example", "Primavera-2024")
            waitForPortal()
        } finally {
            Logger.getLogger(OkHttpClient::class.java.name).removeHandler(log)
        }
        assertTrue(server.requests().contains("POST acme/login"))
        val user = runBlocking { db.userDao().getUser() }!!
        // The stored user holds the id, the mail, the same token the portal URL was built from,
        // and the company id from the login response.
        assertEquals(listOf("101", "laura.gomez@acme.example", token, "7"), listOf(user.userId, user.mail, user.token, user.companyId))
        assertTrue(logged.any { it.startsWith("--> POST") && it.contains("acme/login") })
        // The request line is logged, but neither the password nor the token may appear in any
        // message.
        assertFalse(logged.any { it.contains("Primavera-2024") || it.contains(token) })
    }

    @Test
    fun refusedOrOfflineLoginShowsItsToastAndStays() {
        openLogin()
        enterCredentials("laura.gomez@acme.example", "wrong")
        // A wrong password and an unverified account produce different toasts.
        waitForToast(R.string.txt_error_usuario)
        enterCredentials("sara.molina@acme.example", "Invierno-55")
        waitForToast(R.string.error_unverified_email)
        // The shared view model is set offline directly, and the test waits for the value before
        // pressing login.
        ViewModelProvider(activity).get(SharedViewModel::class.java).updateConnectionStatus(false)
        waitUntil("offline") { ViewModelProvider(activity).get(SharedViewModel::class.java).isConnected.value == false }
        val sent = server.requests().size
        enterCredentials("laura.gomez@acme.example", "Primavera-2024")
        // Each round first waits for the no-connection toast from the previous press. The login
        // press comes first, then Google, then Microsoft, and null ends the loop without a tap.
        for (social in listOf(R.id.login_social_google, R.id.login_social_microsoft, null)) {
            waitForToast(R.string.error_no_connection)
            ShadowToast.reset()
            social?.let(::click)
        }
        assertEquals(sent, server.requests().size)
        // Drains every started intent, and none may be a Google sign-in or a browser view.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action }.toList()
        assertFalse(started.any { it == GoogleSignInClient.ACTION_SIGN_IN || it == Intent.ACTION_VIEW })
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
        assertNull(getPreferencesManager().getStringOrNull("token"))
        assertNull(runBlocking { db.userDao().getUser() })
    }

    @Test
    fun optionsFollowTheStoredCompanyAndChangeCompanyEndsTheSession() {
        openLogin("acme")
        val shown = { id: Int -> activity.findViewById<View>(id).visibility == View.VISIBLE }
        val title = { activity.findViewById<TextView>(R.id.txtEnterpriseName).text.toString() }
        waitUntil("acme title") { title() == "Acme Industrial S.L." }
        assertTrue(listOf(R.id.lytLoginUserPass, R.id.login_social_google, R.id.login_social_microsoft, R.id.txtCanalDenuncias).all(shown))
        // A token and a user are stored by hand so the test can check that changing company
        // deletes them.
        getPreferencesManager().saveString("token", "left-behind")
        runBlocking { db.userDao().updateTable(User("101", "laura.gomez@acme.example", "left-behind", "7")) }
        click(R.id.txtChangeEnterprise)
        waitForDestination(R.id.enterpriseFragment)
        waitUntil("session deleted") { !getPreferencesManager().exists("SubdomainName") }
        assertNull(getPreferencesManager().getStringOrNull("token"))
        // getEnterprise fails when no company row is left, so a failure here means the row was
        // deleted.
        assertTrue(runCatching { runBlocking { db.enterpriseDao().getEnterprise() } }.isFailure)
        assertNull(runBlocking { db.userDao().getUser() })

        activity.findViewById<TextView>(R.id.enterpriseText).text = "globex"
        click(R.id.enterpriseButton)
        waitForDestination(R.id.loginFragment)
        waitUntil("globex title and options") {
            // The second company shows only the Microsoft button in the social area and no
            // whistleblowing link, so the options come from the stored company.
            title() == "Globex Logistics" && !shown(R.id.login_social_google) && !shown(R.id.txtCanalDenuncias)
        }
        assertTrue(shown(R.id.lytLoginUserPass) && shown(R.id.lytLoginSocial) && shown(R.id.login_social_microsoft))
    }

    @Test
    fun forgotPasswordLoadsThePassRecoverPageAndBackLeavesOneLoginViewObserving() {
        openLogin()
        click(R.id.txtRecoverPass)
        waitForDestination(R.id.passrecoverFragment)
        assertEquals(Environments.getUrlPassRecover(), shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals("https://acme.hrportal.example/password/new", Environments.getUrlPassRecover())
        activity.onBackPressedDispatcher.onBackPressed()
        waitForDestination(R.id.loginFragment)
        // Reads the private mObservers map of LiveData by reflection. Exactly one observer shows
        // that coming back did not leave the earlier login view observing.
        val requesting = ViewModelProvider(activity)[LoginViewModel::class.java].isRequestingLogin
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(requesting)
        assertEquals(1, observers.javaClass.getMethod("size").invoke(observers))
    }

    @Test
    fun whistleblowingLoadsTheChannelOpensNewReportsOutsideAndBackGoesToLogin() {
        openLogin()
        click(R.id.txtCanalDenuncias)
        waitForDestination(R.id.whistleblowingFragment)
        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals(Environments.getUrlWhistleblowing(), shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient
        val newReport = "https://acme.hrportal.example/whistleblowing-channel/new"
        // A new-report URL is kept out of the WebView and opened by another app. Other channel
        // pages load in place and start nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(newReport)))
        assertEquals(newReport, nextStarted(Intent.ACTION_VIEW)!!.dataString)
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://acme.hrportal.example/whistleblowing-channel/faq")))
        assertNull(nextStarted(Intent.ACTION_VIEW))
        activity.onBackPressedDispatcher.onBackPressed()
        waitForDestination(R.id.loginFragment)
    }

}
