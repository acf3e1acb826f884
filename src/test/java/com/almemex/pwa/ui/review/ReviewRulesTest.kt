/*
 * Tests ReviewPromptManager's rules through stored preferences alone, with no activity: the streak
 * of active days, the once-a-day positive action, and the gates of shouldPromptNow. Each check
 * writes preference values to put the manager in a state, calls it, and reads the preferences
 * back. The last test feeds URLs to HappyMomentsTracker and advances Robolectric's main-looper
 * clock between them to check its 90-second window.
 */
package com.almemex.pwa.ui.review

import android.os.Looper
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/** The rules behind the review prompt: ReviewPromptManager's signals and gates, HappyMomentsTracker's absence flow. */
@RunWith(RobolectricTestRunner::class)
class ReviewRulesTest {
    private val prefs get() = getPreferencesManager()
    private val manager = ReviewPromptManager(RuntimeEnvironment.getApplication())
    private val day = 24L * 60 * 60 * 1000

    /**
     * Today plus an offset in days, as the eight-digit yyyyMMdd integer the manager stores.
     */
    private fun dayInt(offset: Int) = SimpleDateFormat("yyyyMMdd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time).toInt()

    @Test
    fun streakGrowsOnConsecutiveDaysStaysOnTheSameDayAndResetsAfterAGap() {
        manager.onAppForegrounded()
        // A second foreground on the same day leaves the streak at 1.
        manager.onAppForegrounded()
        assertEquals(1, prefs.getInt(Constants.REVIEW_STREAK_DAYS))
        assertEquals(dayInt(0), prefs.getInt(Constants.REVIEW_LAST_ACTIVE_DAY))

        prefs.saveInt(Constants.REVIEW_LAST_ACTIVE_DAY, dayInt(-1))
        prefs.saveInt(Constants.REVIEW_STREAK_DAYS, 4)
        // Last active yesterday with a streak of 4 gives 5.
        manager.onAppForegrounded()
        assertEquals(5, prefs.getInt(Constants.REVIEW_STREAK_DAYS))

        prefs.saveInt(Constants.REVIEW_LAST_ACTIVE_DAY, dayInt(-2))
        // A two-day gap restarts the streak at 1 and moves the last active day to today.
        manager.onAppForegrounded()
        assertEquals(1, prefs.getInt(Constants.REVIEW_STREAK_DAYS))
        assertEquals(dayInt(0), prefs.getInt(Constants.REVIEW_LAST_ACTIVE_DAY))
    }

    @Test
    fun positiveActionsCountOncePerDay() {
        manager.onPositiveAction()
        manager.onPositiveAction()
        assertEquals(1, prefs.getInt(Constants.REVIEW_POSITIVE_ACTIONS))
        assertEquals(dayInt(0).toString(), prefs.getString(Constants.REVIEW_LAST_POSITIVE_ACTION_DAY))

        // Moving the last action day back to yesterday lets one more action count.
        prefs.saveString(Constants.REVIEW_LAST_POSITIVE_ACTION_DAY, dayInt(-1).toString())
        manager.onPositiveAction()
        assertEquals(2, prefs.getInt(Constants.REVIEW_POSITIVE_ACTIONS))
    }

    @Test
    fun promptNeedsStreakAndPositivesAndNoAskNoCooldownNoRecentPrompt() {
        val now = System.currentTimeMillis()
        prefs.saveInt(Constants.REVIEW_STREAK_DAYS, 3)
        prefs.saveInt(Constants.REVIEW_POSITIVE_ACTIONS, 2)
        // A streak of 3 with 2 actions passes, and lowering either one by one fails.
        assertTrue(manager.shouldPromptNow())

        prefs.saveInt(Constants.REVIEW_STREAK_DAYS, 2)
        assertFalse(manager.shouldPromptNow())
        prefs.saveInt(Constants.REVIEW_STREAK_DAYS, 3)
        prefs.saveInt(Constants.REVIEW_POSITIVE_ACTIONS, 1)
        assertFalse(manager.shouldPromptNow())
        prefs.saveInt(Constants.REVIEW_POSITIVE_ACTIONS, 2)

        // Once a review has been asked, the prompt stays off until the flag is cleared again.
        manager.markDoneAsked()
        assertFalse(manager.shouldPromptNow())
        prefs.saveBoolean(Constants.REVIEW_HAS_ASKED, false)

        prefs.saveLong(Constants.REVIEW_NEGATIVE_COOLDOWN_UNTIL, now + 60_000)
        assertFalse(manager.shouldPromptNow())
        prefs.saveLong(Constants.REVIEW_NEGATIVE_COOLDOWN_UNTIL, now - 60_000)
        assertTrue(manager.shouldPromptNow())

        // A prompt one hour short of 90 days ago is too recent; one minute past 90 days passes.
        prefs.saveLong(Constants.REVIEW_LAST_PROMPT_TS, now - 90 * day + 3_600_000)
        assertFalse(manager.shouldPromptNow())
        prefs.saveLong(Constants.REVIEW_LAST_PROMPT_TS, now - 90 * day - 60_000)
        assertTrue(manager.shouldPromptNow())

        manager.startNegativeCooldown()
        // startNegativeCooldown pushes the end at least 180 days past now, which blocks the prompt
        // again.
        assertTrue(prefs.getLong(Constants.REVIEW_NEGATIVE_COOLDOWN_UNTIL) >= now + 180 * day)
        assertFalse(manager.shouldPromptNow())
    }

    /** The tracker reads System.currentTimeMillis: instrumented here, it follows Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = ["com.almemex.pwa.ui.review.HappyMomentsTracker"])
    fun absenceCreatedThenShownWithin90sOnThePortalIsAPositiveAction() {
        val tracker = HappyMomentsTracker(manager)
        val portal = "https://acme.hrportal.example/absences/absences"
        // Clears the last-action day so the once-a-day rule never blocks a count. Long steps
        // advance the main looper by that many milliseconds and string steps are URLs fed to the
        // tracker. The result tells whether a positive action was recorded.
        fun counted(vararg steps: Any): Boolean {
            prefs.remove(Constants.REVIEW_LAST_POSITIVE_ACTION_DAY)
            for (step in steps) {
                if (step is Long) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
                else tracker.onUrlSeen(step as String)
            }
            return prefs.exists(Constants.REVIEW_LAST_POSITIVE_ACTION_DAY)
        }

        // 89 s between the new page and the list counts; 91 s does not.
        assertTrue(counted("$portal/new", 89_000L, "$portal/user/101"))
        assertFalse(counted("$portal/new", 91_000L, "$portal/user/101"))
        // The same paths on another host are never counted.
        assertFalse(counted("https://www.example.com/absences/absences/new", "https://www.example.com/absences/absences/user/101"))
        // A repeated URL within 1.5 s does not re-arm the window, one 2 s later does.
        assertFalse(counted("$portal/new", 1_000L, "$portal/new", 89_500L, "$portal/user/101"))
        assertTrue(counted("$portal/new", 2_000L, "$portal/new", 89_500L, "$portal/user/101"))
        // Only two of the five sequences counted, and each one added one action.
        assertEquals(2, prefs.getInt(Constants.REVIEW_POSITIVE_ACTIONS))
    }
}
