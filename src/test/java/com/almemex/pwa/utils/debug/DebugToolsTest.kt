/*
 * Robolectric tests of the app's debug overlays: the environment ribbon and switcher, the HTML
 * bottom sheet with its file chooser, the location log dialog and the push token dialog. Each
 * overlay is a layer added to the current fragment's root view and found by its tag. The choose
 * helper opens a layer's ExpandableFab and clicks the FabOption with a given label, then idles.
 * Dialogs are read through ShadowDialog's latest dialog and copies through the clipboard's first
 * item. The tests expect attachTo to add nothing unless the app is debuggable or the show flag is
 * passed, and to leave one layer per tag however often it is called.
 */
package com.almemex.pwa.utils.debug

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.domain.Enterprise
import com.almemex.pwa.domain.User
import com.almemex.pwa.network.Api
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.repository.UserRepository
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.Environments
import com.almemex.pwa.utils.debug.environments.DebugEnvironmentFab
import com.almemex.pwa.utils.debug.html.DebugHTMLBottomSheet
import com.almemex.pwa.utils.debug.html.DebugHtmlFab
import com.almemex.pwa.utils.debug.location.DebugLocationFab
import com.almemex.pwa.utils.debug.location.DebugLocationLog
import com.almemex.pwa.utils.debug.location.DebugLocationLog.RefreshTrigger
import com.almemex.pwa.utils.debug.notifications.DebugPushFab
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.FabOption
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

class DebugToolsTest : AppTest() {
    /**
     * Throws if no fragment is current or it has no view yet, so it is valid only after launch().
     */
    private val root get() = currentFragment!!.requireView() as ViewGroup
    /**
     * Counts only direct children of the root, which is where a repeated attach would stack a
     * second layer.
     */
    private fun layers(tag: String) = root.children.count { it.tag == tag }
    /**
     * Reads only the first item of the primary clip; the !! fails if nothing was copied.
     */
    private val clipboard get() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
    /**
     * Cast fails with ClassCastException if the latest dialog is not an AlertDialog, such as while
     * the push lookup is still pending.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Expands the panel's fab and clicks its option labelled [label]. */
    private fun choose(tag: String, label: String) {
        val layer = root.findViewWithTag<ViewGroup>(tag)
        layer.children.first { it is ExpandableFab }.performClick()
        layer.children.filterIsInstance<FabOption>().first { it.label.text == label }.performClick()
        // Idles so that work posted by the click runs before the caller asserts.
        idle()
    }

    @Test
    fun debuggableAppShowsTheRibbonAndTheSwitcherStoresTheEnvironmentAndDeletesTheSession() {
        // Marks the app debuggable before launch; the release test leaves the flag unset and
        // expects the ribbon GONE.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        Environments.setEnvironmentOnPrefs(Environments.Type.ORANGE)
        launch()
        val ribbon = activity.findViewById<TextView>(R.id.txt_ribbon_debug)
        assertEquals(View.VISIBLE, ribbon.visibility)
        assertEquals("ORANGE", ribbon.text)
        // The background must be a plain ColorDrawable holding the colour of the stored
        // environment.
        assertEquals(app.getColor(R.color.colorEnvironmentOrange), (ribbon.background as ColorDrawable).color)

        val db = LocalDatabase.getInstance(app)
        // Seeds a session, with a user, enterprise, raw token and project name, so the switch has
        // something to delete; afterwards the token must be null, the project name "" and the user
        // gone.
        runBlocking { db.enterpriseDao().insert(Enterprise("acme")); db.userDao().insert(User("u1")) }
        getPreferencesManager().saveStringSync(Constants.TOKEN_RAW, "tok")
        getPreferencesManager().saveStringSync(Constants.PREF_PROJECT_NAME, "acme")
        // Attaching twice must still leave one switcher layer.
        repeat(2) {
            DebugEnvironmentFab.attachTo(currentFragment!!, root, Environments.Type.values().toList(),
                Environments::setEnvironmentOnPrefs, UserRepository(Api.apiEndpoints, db), true)
        }
        assertEquals(1, layers("efab_debug_env_switcher"))
        choose("efab_debug_env_switcher", "GREEN")
        // ShadowProcess records the kill instead of performing it, so the test polls until the
        // switch has ended by killing the process.
        waitUntil("restart") { ShadowProcess.wasKilled(Process.myPid()) }
        assertEquals(Environments.Type.GREEN, Environments.getEnvironmentFromPrefs())
        assertNull(TokenRepository().getTokenRaw())
        assertEquals("", getPreferencesManager().getString(Constants.PREF_PROJECT_NAME))
        assertNull(runBlocking { db.userDao().getUser() })
        val restart = shadowOf(activity).nextStartedActivity
        // The restart intent must clear the task, and the current activity must be finishing.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun releaseBuildHasNoRibbonAndPanelsStayAwayUnlessAskedToShow() {
        launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txt_ribbon_debug).visibility)
        val fragment = currentFragment!!
        DebugHtmlFab.attachTo(fragment, root)
        DebugLocationFab.attachTo(fragment, root)
        DebugPushFab.attachTo(fragment, root)
        // The is-String check keeps children with tags of other types or no tag from being cast.
        assertEquals(0, root.children.count { it.tag is String && (it.tag as String).startsWith("efab_debug") })
        repeat(2) {
            DebugHtmlFab.attachTo(fragment, root, true)
            DebugLocationFab.attachTo(fragment, root, true)
            DebugPushFab.attachTo(fragment, root, true)
        }
        // With the show flag, two rounds of attaching still give exactly one layer per tag.
        assertEquals(listOf(1, 1, 1), listOf("efab_debug_html", "efab_debug_location", "efab_debug_push").map(::layers))
    }

    @Test
    fun htmlSheetLoadsTheAssetPageAndAnswersItsFileInputs() {
        launch()
        // Precondition: the asset must contain a file input; otherwise the sheet checks below
        // would run against an unrelated page.
        assertTrue(app.assets.open("prueba.html").bufferedReader().readText().contains("type=\"file\""))
        DebugHtmlFab.attachTo(currentFragment!!, root, true)
        choose("efab_debug_html", "HTML")
        val sheet = currentFragment!!.childFragmentManager.findFragmentByTag(DebugHTMLBottomSheet.TAG) as DebugHTMLBottomSheet
        val webView = sheet.requireView().findViewById<WebView>(R.id.webview)
        assertEquals("file:///android_asset/prueba.html", shadowOf(webView).lastLoadedUrl)

        val chrome = shadowOf(webView).webChromeClient
        // Records each callback answer in order, with a cancel stored as null, so the final list
        // shows pick, capture and cancel in sequence.
        val answers = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers.add(it?.toList()) }
        // Minimal chooser parameters for images; capture false is expected to lead to ACTION_PICK,
        // and true to ACTION_IMAGE_CAPTURE.
        fun params(capture: Boolean) = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = capture
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }

        // Returning true tells the WebView the client has taken over and will answer the callback
        // itself.
        assertTrue(chrome.onShowFileChooser(webView, callback, params(false)))
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked URI arrives as the result's data and must reach the callback unchanged.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        idle()

        assertTrue(chrome.onShowFileChooser(webView, callback, params(true)))
        idle()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera gets an EXTRA_OUTPUT URI under the package's ".provider" authority; its
        // result has no data, so the answer must be this saved URI.
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("${app.packageName}.provider", photo.authority)
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        idle()

        assertTrue(chrome.onShowFileChooser(webView, callback, params(false)))
        idle()
        // A cancelled chooser must still answer the callback, with null.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(listOf(listOf(picked), listOf(photo), null), answers)
    }

    @Test
    fun locationLogDialogCopiesForcesARefreshAndClears() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.26; longitude = -2.93; time = System.currentTimeMillis() })
        // Cleared before launch because the log is static and the dialog text is checked against
        // this test's single HUB entry.
        DebugLocationLog.clear()
        launch()
        // No interval is passed here, so the call relies on the default one.
        activity.requestLocationDebounced(RefreshTrigger.HUB)
        idle()
        DebugLocationFab.attachTo(currentFragment!!, root, true)
        choose("efab_debug_location", "LOC")
        val shown = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is passed as the failure text, so a failed check shows what the dialog
        // contained.
        assertTrue(shown, shown.contains("lat=43.26, lon=-2.93") && shown.contains("trigger=HUB"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button must copy the dialog text exactly as shown.
        assertEquals(shown, clipboard)

        // Each round reopens the dialog through choose, and dialog reads the latest one.
        choose("efab_debug_location", "LOC")
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        // The neutral button must add a MANUAL entry, even though HUB was logged just before.
        assertEquals(listOf(RefreshTrigger.HUB, RefreshTrigger.MANUAL), DebugLocationLog.snapshot().map { it.trigger })

        choose("efab_debug_location", "LOC")
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // The negative button must empty the log and reset the last trigger too.
        assertTrue(DebugLocationLog.snapshot().isEmpty())
        assertNull(DebugLocationLog.getLastTrigger())
    }

    @Test
    fun pushDialogShowsTheTokenAndInstallationIdAndCopiesThem() {
        launch()
        // Task.getResult throws unless the Task is complete, so the test expects both lookups done
        // after launch.
        val token = FirebaseMessaging.getInstance().token.result
        val id = FirebaseInstallations.getInstance().id.result
        DebugPushFab.attachTo(currentFragment!!, root, true)
        choose("efab_debug_push", "PUSH")
        // The dialog appears only after an asynchronous lookup, so the test polls for it.
        waitUntil("push dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        val shown = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(shown, shown.contains(token) && shown.contains(id))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Only the token is copied, not the installation id.
        assertEquals(token, clipboard)
    }

    @Test
    fun leavingWhileThePushLookupIsPendingDoesNotCrash() {
        launch()
        DebugPushFab.attachTo(currentFragment!!, root, true)
        val layer = root.findViewWithTag<ViewGroup>("efab_debug_push")
        layer.children.first { it is ExpandableFab }.performClick()
        // Expands the fab and idles first, so only the PUSH click and the relaunch below race with
        // each other.
        idle()
        val thread = Thread.currentThread()
        val previous = thread.uncaughtExceptionHandler
        val uncaught = mutableListOf<Throwable>()
        // Swaps in a collecting handler so that any Throwable reaching this thread's handler is
        // recorded and can be reported by the final assertion.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            layer.children.filterIsInstance<FabOption>().first { it.label.text == "PUSH" }.performClick()
            // The token Task answers through the main looper, which holds it until the next idle
            val end = System.currentTimeMillis() + 5_000
            // The loop ends as soon as the main looper has a pending task, or after 5 s, so
            // relaunch() runs while the token answer is still queued.
            while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(5)
            relaunch()
        } finally {
            // Restored in finally so later tests keep the original handler even if the click or
            // relaunch throws.
            thread.uncaughtExceptionHandler = previous
        }
        assertEquals(emptyList<Throwable>(), uncaught)
    }
}
