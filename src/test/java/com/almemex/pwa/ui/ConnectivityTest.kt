/*
 * Checks that the shared view model's isConnected value follows the platform network callback and
 * controls the login button. The test signs in, then removes the token so the app opens on login.
 * It then fires onLost and onAvailable on the registered callback and counts login POSTs on the
 * server before and after each button press.
 */
package com.almemex.pwa.ui

import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ConnectivityTest : AppTest() {
    @Test
    fun networkCallbackDrivesIsConnectedWhichTheLoginScreenReads() {
        signIn(app)
        // Removing only the token keeps the chosen company, so launch lands on the login screen
        // and not on the company screen.
        getPreferencesManager().remove("token")
        launch()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val connected = ViewModelProvider(activity)[SharedViewModel::class.java].isConnected
        val logins = { server.requests().count { it == "POST acme/login" } }
        val before = logins()
        activity.findViewById<EditText>(R.id.txtMail).setText("laura.gomez@acme.example")
        activity.findViewById<EditText>(R.id.txtPassword).setText("Primavera-2024")

        // single() fails unless exactly one network callback is registered, so the test also pins
        // that the app listens once.
        shadowOf(cm).networkCallbacks.single().onLost(cm.activeNetwork!!)
        waitUntil("offline") { connected.value == false }
        activity.findViewById<View>(R.id.btnLoginEntrar).performClick()
        idle()
        assertEquals(app.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast())
        // An unchanged count shows the press made while offline sent no request.
        assertEquals(before, logins())

        shadowOf(cm).networkCallbacks.single().onAvailable(cm.activeNetwork!!)
        waitUntil("online") { connected.value == true }
        activity.findViewById<View>(R.id.btnLoginEntrar).performClick()
        waitUntil("the login request") { logins() == before + 1 }
    }
}
