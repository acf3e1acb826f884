/*
 * Tests Google and Microsoft sign-in from the login screen. The test answers the Google button's
 * sign-in intent with a result carrying an id token. It feeds the Microsoft browser redirect back
 * to MainActivity as a new intent. Each accepted sign-in must reach the portal, and each rejection
 * must show the social error and stay on login.
 */
package com.almemex.pwa.ui.login

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import com.almemex.pwa.R
import com.almemex.pwa.ui.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SocialLoginTest : LoginScreenTest() {
    /** Taps the Google button and answers the sign-in intent it starts, as the account chooser would. */
    private fun signInWithGoogle(idToken: String?) {
        click(R.id.login_social_google)
        val signIn = nextStarted(GoogleSignInClient.ACTION_SIGN_IN)!!
        // The sign-in intent must carry the web server client id taken from resources.
        assertEquals(app.getString(R.string.server_client_id_web), signIn.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID))
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("idToken", idToken))
    }

    @Test
    fun googleIdTokenSignsInAndOpensThePortal() {
        openLogin()
        signInWithGoogle("google-id-token-irene-5f2c9a")
        waitForPortal()
        assertTrue(server.requests().contains("POST acme/login"))
    }

    @Test
    fun rejectedGoogleAccountShowsTheErrorAndIsSignedOutAndRevoked() {
        openLogin()
        val sent = server.requests().size
        // A result with no id token must send no request at all.
        signInWithGoogle(null)
        idle()
        assertEquals(sent, server.requests().size)
        // The counters are read before the rejected attempt, so the rejection must add exactly one
        // sign-out and one revoke.
        val signOuts = GoogleSignInClient.signOutCalls
        val revokes = GoogleSignInClient.revokeAccessCalls
        signInWithGoogle("google-id-token-of-nobody")
        waitForToast(R.string.txt_error_social)
        assertEquals(signOuts + 1 to revokes + 1, GoogleSignInClient.signOutCalls to GoogleSignInClient.revokeAccessCalls)
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }

    @Test
    fun microsoftRedirectDeliveredToMainActivitySignsIn() {
        openLogin()
        click(R.id.login_social_microsoft)
        val browser = nextStarted(Intent.ACTION_VIEW)!!.data!!
        assertEquals("login.microsoftonline.com", browser.host)
        // The redirect is built from the redirect_uri the app placed in the browser URL, with a
        // code appended.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(browser.getQueryParameter("redirect_uri") + "?code=M.C105_BAY.2.U.ms-code-tomas-91d3"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = app.packageManager.resolveActivity(redirect, 0)!!.activityInfo
        // The manifest must route the redirect to MainActivity in singleTask mode, so it reaches
        // the running activity through onNewIntent.
        assertEquals(MainActivity::class.java.name to ActivityInfo.LAUNCH_SINGLE_TASK, handler.name to handler.launchMode)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, redirect)
        waitForPortal()
    }

    @Test
    fun rejectedMicrosoftCodeShowsTheErrorAndStays() {
        openLogin()
        // A code the server rejects, delivered straight to onNewIntent without opening the
        // browser.
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("msauth://com.almemex.pwa/PZbA29%2BYzXT6dPbHJHlU97D6AzQ%3D?code=stale"))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, redirect)
        waitForToast(R.string.txt_error_social)
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }
}
