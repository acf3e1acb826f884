package com.almemex.pwa.ui.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.utils.Environments
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reaches the login screen the way a user does: the company typed on the company screen. */
abstract class LoginScreenTest : AppTest() {
    /**
     * Goes through the company screen so the company is fetched and stored as in the app. The
     * final idle lets the login screen apply the company's options.
     */
    protected fun openLogin(company: String = "acme") {
        launch()
        activity.findViewById<EditText>(R.id.enterpriseText).setText(company)
        click(R.id.enterpriseButton)
        waitForDestination(R.id.loginFragment)
        idle()
    }

    protected fun click(id: Int) = activity.findViewById<View>(id).performClick()

    protected fun enterCredentials(mail: String, password: String) {
        activity.findViewById<EditText>(R.id.txtMail).setText(mail)
        activity.findViewById<EditText>(R.id.txtPassword).setText(password)
        click(R.id.btnLoginEntrar)
    }

    /** The next activity the app started with [action], passing over others (the permission request). */
    protected fun nextStarted(action: String): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == action }

    protected fun waitForToast(id: Int) {
        val text = app.getString(id)
        waitUntil("toast \"$text\"") { ShadowToast.getTextOfLatestToast() == text }
    }

    /** The portal opened with the URL of the token the sign-in saved; returns that token. */
    protected fun waitForPortal(): String {
        waitForDestination(R.id.mainFragment)
        // A null token means the sign-in saved nothing, and the test fails here.
        val token = TokenRepository().getTokenRaw()!!
        assertEquals(Environments.getUrlToken(token), navController.currentBackStackEntry!!.arguments!!.getString("url"))
        return token
    }
}
