package com.almemex.pwa

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import backend.MobileApiStandIn
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.network.Api
import com.almemex.pwa.ui.MainActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the app as MainActivity starts it, against the mobile API stand-in, one stand-in per test JVM. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: MobileApiStandIn by lazy { MobileApiStandIn.start().also { Api.actualUrl = it.baseUrl() } }
    }

    private var controller: ActivityController<MainActivity>? = null
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val activity: MainActivity get() = controller!!.get()

    @Before
    fun pointAppAtStandIn() {
        // Touching the lazy server here guarantees the URL is set before any test launches the
        // app.
        server
    }

    @After
    fun closeDatabase() {
        // The activity is torn down first, so nothing still uses the database when it is closed.
        controller?.pause()?.stop()?.destroy()
        LocalDatabase.getInstance(app).close()
        // Clears the singleton so the next test opens a new database for its own Application.
        LocalDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // FileProvider caches its roots per authority; each test has its own cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    protected fun launch(intent: Intent? = null): MainActivity {
        // setup() drives the activity through create, start, resume and visible before the looper
        // runs.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return activity
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the IO dispatcher and the main looper run until [done] holds. */
    protected fun waitUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            // The sleep gives background threads time between looper passes; the condition is
            // checked about every 20 ms until the timeout.
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    protected val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    protected val currentFragment: Fragment?
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    protected fun waitForDestination(id: Int) =
        waitUntil("destination ${app.resources.getResourceEntryName(id)}") { navController.currentDestination?.id == id }

    /** Hands the running activity a new intent as Android does for a singleTask activity: paused, new intent, resumed. */
    protected fun newIntent(intent: Intent) {
        // The order matters: newIntent is delivered while the activity is paused, then it is
        // resumed, as on a device.
        controller!!.pause().newIntent(intent).resume()
        idle()
    }

    /** Closes the running activity and starts MainActivity again, as reopening the app does. */
    protected fun relaunch(intent: Intent? = null): MainActivity {
        // The old activity is destroyed first, so the new launch starts from a clean process-like
        // state.
        controller?.pause()?.stop()?.destroy()
        return launch(intent)
    }

    /** Signs in on the stand-in through the company and login screens, up to the portal. */
    protected fun signIn(mail: String, password: String) {
        launch()
        activity.findViewById<android.widget.EditText>(R.id.enterpriseText).setText("Acme")
        activity.findViewById<android.view.View>(R.id.enterpriseButton).performClick()
        waitForDestination(R.id.loginFragment)
        activity.findViewById<android.widget.EditText>(R.id.txtMail).setText(mail)
        activity.findViewById<android.widget.EditText>(R.id.txtPassword).setText(password)
        activity.findViewById<android.view.View>(R.id.btnLoginEntrar).performClick()
        waitForDestination(R.id.mainFragment)
    }

    /** A main-frame GET for the WebView clients under test. */
    protected fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** AndroidViewModelFactory keeps the first test's Application in a static field: each test gets its own. */
    @After
    fun forgetViewModelFactory() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }
}
