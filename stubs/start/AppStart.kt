// The app's start here: Robolectric is the host. Starts the mobile API stand-in, points the app at it through
// Api.actualUrl, launches MainActivity and prints the screen that shows.
// Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.MobileApiStandIn
import com.almemex.pwa.R
import com.almemex.pwa.network.Api
import com.almemex.pwa.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = MobileApiStandIn.start()
        Api.actualUrl = server.baseUrl()
        println("Mobile API stand-in listening at ${server.baseUrl()}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main looper's queued work, such as posted tasks and fragment transactions, so
        // the navigation host's first screen is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // This is the fragment the NavHostFragment has made primary for its current destination;
        // if there is none, the line prints "Screen: null".
        val screen = host.childFragmentManager.primaryNavigationFragment
        println("Screen: ${screen?.javaClass?.simpleName}")
        printViews(activity.window.decorView, "  ")
        server.stop()
    }

    /**
     * Prints the visible view tree depth first, one line per view that has a resource entry name
     * or text, two more spaces per level. A view that is not VISIBLE hides its whole subtree.
     */
    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName throws for an id with no resource entry, such as a generated one;
        // runCatching turns that into a view printed without a name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Empty text is left out. For example, text "Sign in" with hint "Email" gives "Sign in"
        // hint "Email", each part in quotes, and with neither the result is an empty string.
        val text = (view as? TextView)?.let { listOfNotNull(it.text?.toString()?.takeIf(String::isNotEmpty)?.let { t -> "\"$t\"" }, it.hint?.let { h -> "hint \"$h\"" }).joinToString(" ") }
        if (id != null || !text.isNullOrEmpty()) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""} ${text ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
