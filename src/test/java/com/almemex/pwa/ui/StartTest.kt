/*
 * Checks where the app starts for each stored state: nothing stored, a company without a token, a
 * token with validated internet, and a token whose network is not validated. The two top-level
 * helpers are shared with other tests. signIn fills the database and preferences through the real
 * repositories against the server. network sets the active network's capabilities before launch
 * reads them.
 */
package com.almemex.pwa.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.view.View
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.network.Api
import com.almemex.pwa.repository.EnterpriseRepository
import com.almemex.pwa.repository.UserRepository
import com.almemex.pwa.ui.enterprise.EnterpriseFragment
import com.almemex.pwa.ui.login.LoginFragment
import com.almemex.pwa.utils.Environments
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Chooses company acme and signs [mail] in at the stand-in through the app's repositories; gives the token. */
fun signIn(context: Context, mail: String = "laura.gomez@acme.example", password: String = "Primavera-2024"): String =
    runBlocking {
        val db = LocalDatabase.getInstance(context)
        // The company is stored before logging in, and a null from requestEnterprise fails here
        // through the !! operator.
        EnterpriseRepository(Api.getApiEndpoints(), db).run { saveEnterpriseOnDb(requestEnterprise("acme")!!.asDatabaseEntity("acme")) }
        getPreferencesManager().saveString("SubdomainName", "acme")
        val users = UserRepository(Api.getApiEndpoints(), db)
        val user = users.requestLoginUserPassword(mail, password, "acme")!!.asDatabaseEntity(mail)
        users.saveUserOnDb(user)
        // Saved under "token", the key that the other tests remove to force the login screen.
        getPreferencesManager().saveString("token", user.token!!)
        user.token!!
    }

/** Gives the active network these capabilities, as MainActivity.isInternetAvailable reads them. */
fun network(context: Context, vararg capabilities: Int = intArrayOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED)) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    // Each capability is added on its own, so passing only INTERNET leaves the network
    // unvalidated.
    capabilities.forEach { shadowOf(caps).addCapability(it) }
    // Applied to the current active network, so it has to be called before launch for the start
    // route to see it.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

class StartTest : AppTest() {
    @Test
    fun freshInstallOpensOnTheCompanyScreen() {
        launch()
        // With nothing stored, the start destination is the company screen, and its field and
        // button must both be visible.
        assertEquals(R.id.enterpriseFragment, navController.currentDestination?.id)
        assertTrue(currentFragment is EnterpriseFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enterpriseText).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enterpriseButton).visibility)
    }

    @Test
    fun chosenCompanyWithoutTokenOpensLogin() {
        signIn(app)
        getPreferencesManager().remove("token")
        launch()
        assertTrue(currentFragment is LoginFragment)
    }

    @Test
    fun tokenOnlineOpensThePortalWithTheTokenUrlAndPushArguments() {
        val token = signIn(app)
        network(app)
        launch(Intent(app, MainActivity::class.java).putExtra("origin", "HCM push"))
        waitForDestination(R.id.mainFragment)
        val args = navController.currentBackStackEntry!!.arguments!!
        assertEquals(Environments.getUrlToken(token), args.getString("url"))
        // The push origin extra turns into push=true, while presence stays false because no
        // presence link was given.
        assertEquals(listOf(true, false), listOf(args.getBoolean("push"), args.getBoolean("presence")))
        // Counting the entries other than the graph root shows that only one screen, the portal,
        // is on the stack.
        assertEquals(1, navController.currentBackStack.value.count { it.destination.id != R.id.nav_graph })
    }

    @Test
    fun tokenWithoutValidatedInternetOpensTheChronoScreen() {
        signIn(app)
        // INTERNET without VALIDATED counts as offline, so the stored token leads to the offline
        // clock.
        network(app, NET_CAPABILITY_INTERNET)
        launch()
        waitForDestination(R.id.chronoOfflineFragment)
    }
}
