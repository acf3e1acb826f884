/*
 * Runs the review prompt on the portal after a real sign-in. seedOpenGates writes preferences so
 * that today's foreground becomes the third active day, with two positive actions. Opening the
 * portal then shows the funnel dialog, whose buttons lead to the in-app review, to a feedback
 * dialog that posts to the server, or to a cooldown. Other tests check that no funnel shows
 * without that history, that absence pages on the portal count as a positive action, and that the
 * debug floating button attaches once and edits the same counters.
 */
package com.almemex.pwa.ui.review

import android.app.Dialog
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.almemex.pwa.AppTest
import com.almemex.pwa.BuildConfig
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.ui.main.MainFragment
import com.almemex.pwa.utils.Constants
import com.almemex.pwa.utils.debug.reviews.DebugReviewFab
import com.google.android.play.core.review.ReviewManager
import com.nambimobile.widgets.efab.ExpandableFab
import com.nambimobile.widgets.efab.ExpandableFabLayout
import com.nambimobile.widgets.efab.FabOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The review prompt on the portal (MainFragment), signed in for real through the stand-in. */
class ReviewFunnelTest : AppTest() {
    private val prefs get() = getPreferencesManager()
    /**
     * One day in milliseconds, used for the bounds of the 90-day cooldown.
     */
    private val day = 24L * 60 * 60 * 1000
    private val main get() = currentFragment as MainFragment
    private val webView get() = activity.findViewById<WebView>(R.id.webview)
    private val latest: Dialog get() = ShadowDialog.getLatestDialog()

    private fun openPortal() {
        signIn("laura.gomez@acme.example", "Primavera-2024")
        waitUntil("the portal page") { webView.url != null }
    }

    /** Two active days up to yesterday and two positive actions: today's open makes the third day. */
    private fun seedOpenGates() {
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.time
        // The day is stored as an eight-digit yyyyMMdd integer in US locale, so its digits stay
        // ASCII whatever the default locale.
        prefs.saveInt(Constants.REVIEW_LAST_ACTIVE_DAY, SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday).toInt())
        prefs.saveInt(Constants.REVIEW_STREAK_DAYS, 2)
        prefs.saveInt(Constants.REVIEW_POSITIVE_ACTIONS, 2)
    }

    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        // idle() lets the click's handlers and any dialog they open run before the next check.
        idle()
    }

    @Test
    fun thirdActiveDayAsksForReviewAndCouldImproveSendsFeedback() {
        seedOpenGates()
        openPortal()
        val funnel = latest
        assertTrue(funnel.isShowing)
        // Opening the portal raised the seeded streak from 2 to 3, which opened the gate.
        assertEquals(3, prefs.getInt(Constants.REVIEW_STREAK_DAYS))

        funnel.click(R.id.btnCouldImprove)
        val feedback = latest
        assertFalse(funnel.isShowing)
        feedback.findViewById<EditText>(R.id.editFeedback).setText("  Más filtros en ausencias  ")
        feedback.click(R.id.btnSend)
        waitUntil("the thanks dialog") { !feedback.isShowing }

        assertTrue(latest.isShowing)
        assertNotNull(latest.findViewById<View>(R.id.btnOk))
        val sent = server.feedback().last()
        assertEquals(TokenRepository().getTokenBearer(), sent.authorization)
        // The typed text had spaces at both ends, and the server must receive it trimmed.
        assertEquals("Más filtros en ausencias", sent.body["message"].asString)
        assertEquals(BuildConfig.VERSION_NAME, sent.body["app_version"].asString)
        assertEquals(Build.VERSION.RELEASE, sent.body["os_version"].asString)
        assertEquals(Locale.getDefault().toLanguageTag(), sent.body["locale"].asString)
        // The feedback names the page the WebView is showing when it is sent.
        assertEquals(webView.url, sent.body["url"].asString)
    }

    @Test
    fun funnelIsMarkedBeforeShowingAndLoveItRunsTheInAppReview() {
        seedOpenGates()
        val flows = ReviewManager.launchedFlows
        val before = System.currentTimeMillis()
        openPortal()
        val funnel = latest
        assertTrue(funnel.isShowing)
        // The prompt time is saved before the dialog shows, so shouldPromptNow already refuses
        // while the funnel is open.
        assertTrue(prefs.getLong(Constants.REVIEW_LAST_PROMPT_TS) >= before)
        assertFalse(ReviewPromptManager(app).shouldPromptNow())

        funnel.click(R.id.btnLoveIt)
        assertFalse(funnel.isShowing)
        // The launched-flow counter rises by one, and the "asked" flag is set so no later funnel
        // appears.
        assertEquals(flows + 1, ReviewManager.launchedFlows)
        assertTrue(prefs.getBoolean(Constants.REVIEW_HAS_ASKED))
    }

    @Test
    fun emptyFeedbackIsRefusedAndNotNowStartsThe90DayCooldown() {
        seedOpenGates()
        openPortal()
        val sent = server.feedback().size
        latest.click(R.id.btnCouldImprove)
        val feedback = latest
        feedback.findViewById<EditText>(R.id.editFeedback).setText("   ")
        feedback.click(R.id.btnSend)
        // A blank message shows the empty-feedback toast and keeps the dialog open.
        assertEquals(app.getString(R.string.review_feedback_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isShowing)

        val before = System.currentTimeMillis()
        feedback.click(R.id.btnNotNow)
        assertFalse(feedback.isShowing)
        val until = prefs.getLong(Constants.REVIEW_NEGATIVE_COOLDOWN_UNTIL)
        // The stored end must lie between before + 90 days and now + 90 days, which bounds it
        // without a fixed clock.
        assertTrue(until in before + 90 * day..System.currentTimeMillis() + 90 * day)
        // Neither the refused send nor "not now" makes a feedback request.
        assertEquals(sent, server.feedback().size)
    }

    @Test
    fun withoutHistoryNoFunnelShowsAndTheAbsenceFlowOnThePortalCounts() {
        openPortal()
        assertNull(ShadowDialog.getLatestDialog())
        // Without seeded history, today's open makes a streak of 1 and no dialog appears.
        assertEquals(1, prefs.getInt(Constants.REVIEW_STREAK_DAYS))

        val host = Uri.parse(webView.url).host
        // The new-absence page, then an asset, then the user's absence list: the asset does not
        // break the sequence, and the count ends at exactly 1.
        for (path in listOf("absences/absences/new", "assets/app.js", "absences/absences/user/101")) {
            webView.webViewClient.shouldInterceptRequest(webView, request("https://$host/$path"))
        }
        assertEquals(1, prefs.getInt(Constants.REVIEW_POSITIVE_ACTIONS))
    }

    @Test
    fun debugReviewFabIsAttachedOnlyWhenAskedAndDrivesTheReviewState() {
        openPortal()
        val root = main.view as ViewGroup
        var funnels = 0
        var reviews = 0
        DebugReviewFab.attachTo(main, root, { funnels++ }, { reviews++ })
        // Without showInRelease nothing is attached here; with it, two calls still leave one
        // layout with the tag.
        assertNull(root.findViewWithTag<View>("efab_debug_review"))
        repeat(2) { DebugReviewFab.attachTo(main, root, { funnels++ }, { reviews++ }, showInRelease = true) }
        val layouts = (0 until root.childCount).map { root.getChildAt(it) }.filter { it.tag == "efab_debug_review" }
        assertEquals(1, layouts.size)

        val layout = layouts.single() as ExpandableFabLayout
        // Expands the single main fab, taps its single option, idles, and returns the debug dialog
        // that opens.
        val open = {
            (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<ExpandableFab>().single().performClick()
            (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<FabOption>().single().performClick()
            idle()
            latest
        }
        val dialog = open()
        val text = { id: Int -> dialog.findViewById<TextView>(id).text.toString() }
        assertEquals("Racha: 1 días", text(R.id.textStreak))
        assertEquals("¿Mostrar ahora?: false", text(R.id.textShouldPrompt))
        dialog.click(R.id.btnAddStreak)
        dialog.click(R.id.btnAddStreak)
        dialog.click(R.id.btnAddAction)
        assertEquals("Racha: 3 días", text(R.id.textStreak))
        // The "last day" shown is the stored last-action day, which the reset below clears to "-".
        assertEquals("Acciones positivas: 1 (última: ${prefs.getString(Constants.REVIEW_LAST_POSITIVE_ACTION_DAY)})", text(R.id.textActions))
        dialog.click(R.id.btnReset)
        assertEquals("Racha: 0 días", text(R.id.textStreak))
        assertEquals("Acciones positivas: 0 (última: -)", text(R.id.textActions))

        dialog.click(R.id.btnForceFunnel)
        // Forcing the funnel closes the debug dialog, and the reopened dialog's Google button
        // calls the review callback, so each callback ran once.
        assertFalse(dialog.isShowing)
        open().click(R.id.btnForceGoogle)
        assertEquals(1 to 1, funnels to reviews)
    }

}
