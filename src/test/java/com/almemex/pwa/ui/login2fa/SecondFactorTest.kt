/*
 * Tests the second sign-in step from the code screen to the portal. Each test signs in, waits for
 * the code screen, then types a code into et2FACode and taps btnVerify2FA. The code that should
 * pass is read from the server's outbox for the address, so a pass means the app checked the code
 * the server mailed. The tests check the screen's arguments, the stored user, refused codes, the
 * resend link, and that leaving the challenge does not reopen it.
 */
package com.almemex.pwa.ui.login2fa

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.ui.login.LoginScreenTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SecondFactorTest : LoginScreenTest() {
    private val mail = "david.ruiz@acme.example"

    private fun openSecondFactor() {
        openLogin()
        enterCredentials(mail, "Otono-1977")
        waitForDestination(R.id.login2faFragment)
    }

    private fun verify(code: String) {
        activity.findViewById<EditText>(R.id.et2FACode).setText(code)
        click(R.id.btnVerify2FA)
    }

    @Test
    fun mailedCodeSignsInAndOpensThePortal() {
        openSecondFactor()
        val args = navController.currentBackStackEntry!!.arguments!!
        assertEquals(listOf("102", "7", mail), listOf(args.getString("userId"), args.getString("companyId"), args.getString("mail")))
        assertTrue(args.getString("secret2FA")!!.isNotEmpty() && args.getLong("timestamp2FA") > 0)
        verify(server.outbox(mail))
        val token = waitForPortal()
        assertTrue(server.requests().contains("POST acme/login-2fa"))
        val user = runBlocking { LocalDatabase.getInstance(app).userDao().getUser() }!!
        assertEquals(listOf("102", mail, token), listOf(user.userId, user.mail, user.token))
    }

    @Test
    fun emptyAndWrongCodesAreRefusedAndAResentCodeWorks() {
        openSecondFactor()
        val sent = server.requests().size
        verify("  ")
        waitForToast(R.string.two_factor_error_empty)
        // An unchanged request count shows that a blank code is refused before any call to the
        // server.
        assertEquals(sent, server.requests().size)
        val first = server.outbox(mail)
        // The guess must differ from the mailed code: if the mail held 000000, 111111 is typed
        // instead.
        verify(if (first == "000000") "111111" else "000000")
        waitForToast(R.string.two_factor_error_verification)
        assertEquals(R.id.login2faFragment, navController.currentDestination?.id)

        val body = activity.findViewById<TextView>(R.id.txtBody2FA)
        (body.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(body) }
        waitForToast(R.string.two_factor_success_resend)
        assertTrue(server.requests().contains("POST acme/resend-2fa"))
        verify(server.outbox(mail))
        waitForPortal()
    }

    @Test
    fun aLeftChallengeDoesNotReopenOnTheNextLoginScreen() {
        openSecondFactor()
        activity.onBackPressedDispatcher.onBackPressed()
        waitForDestination(R.id.loginFragment)
        click(R.id.txtChangeEnterprise)
        waitForDestination(R.id.enterpriseFragment)
        activity.findViewById<EditText>(R.id.enterpriseText).setText("acme")
        click(R.id.enterpriseButton)
        // The wait ends as soon as the company screen is left, and idle() then lets any late move
        // to the code screen happen before the destination is checked.
        waitUntil("company chosen") { navController.currentDestination?.id != R.id.enterpriseFragment }
        idle()
        assertEquals(R.id.loginFragment, navController.currentDestination?.id)
    }
}
