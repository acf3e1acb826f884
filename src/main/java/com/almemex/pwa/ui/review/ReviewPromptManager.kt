/*
 * Keeps rating-prompt signals in the store returned by getPreferencesManager and decides whether a
 * prompt may be shown. onAppForegrounded and onPositiveAction build the streak and positive-action
 * count from day integers in yyyyMMdd form. shouldPromptNow checks the asked flag, then the
 * negative cooldown, then the gap since the last prompt, and only then the thresholds.
 * markPromptShown, markDoneAsked and startNegativeCooldown write the values those checks read.
 * Every instance reads and writes the same keys, so the debug methods act on the same live state.
 */
package com.almemex.pwa.ui.review

import android.content.Context
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.Constants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Controls when the app should prompt the user to rate it.
 *
 * Internal signals (local storage):
 * - Active day streak (counts only when the app is foregrounded).
 * - Positive actions history (at most one counted per day; at least 2 are required).
 *
 * Prompt gating:
 * - Negative cooldown (180 days by default) blocks the prompt until it expires.
 * - After a prompt, reprompt only after 90 days.
 */
class ReviewPromptManager(
    private val context: Context
) {

    data class ReviewDebugState(
        val streakDays: Int,
        val positiveActions: Int,
        val hasAsked: Boolean,
        val lastPromptTs: Long,
        val negativeCooldownUntil: Long,
        val lastPositiveActionDay: String?,
    )

    /**
     * Uses the device's default time zone, so a day boundary is local midnight. Locale.US keeps
     * the digits ASCII, so toInt can parse them.
     */
    private val dayFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)

    /** Call when returning to foreground (a.k.a. the app is considered "started"). */
    fun onAppForegrounded() {
        val today = todayInt()
        val lastActiveDay = getPreferencesManager().getInt(KEY_LAST_ACTIVE_DAY)

        /**
         * A stored 0 means no active day has been recorded yet, so the streak starts at 1.
         */
        if (lastActiveDay == 0) {
            getPreferencesManager().saveInt(KEY_LAST_ACTIVE_DAY, today)
            getPreferencesManager().saveInt(KEY_STREAK_DAYS, 1)
            return
        }

        /**
         * Foregrounding again on the same day leaves the streak unchanged.
         */
        if (today == lastActiveDay) return

        val current = getPreferencesManager().getInt(KEY_STREAK_DAYS)
        /**
         * Calendar handles month and year rollover, so a month's last day followed by the 1st
         * still counts as consecutive. A skipped day gives 1, and so does a today earlier than the
         * stored day, for example after the clock is set back.
         */
        val newStreak = when (today) {
            nextDayInt(lastActiveDay) -> current + 1
            else -> 1 // streak reset after a missed day
        }

        getPreferencesManager().saveInt(KEY_LAST_ACTIVE_DAY, today)
        getPreferencesManager().saveInt(KEY_STREAK_DAYS, newStreak)
    }

    /** A "positive user action" counts only once per day. */
    fun onPositiveAction() {
        val today = todayInt().toString()
        val last = getPreferencesManager().getStringOrNull(KEY_LAST_POSITIVE_ACTION_DAY)
        // Compared as text because the last day is stored as a string. A second action on the same
        // day is dropped.
        if (last == today) return

        val count = getPreferencesManager().getInt(KEY_POSITIVE_ACTIONS)
        getPreferencesManager().saveInt(KEY_POSITIVE_ACTIONS, count + 1)
        getPreferencesManager().saveString(KEY_LAST_POSITIVE_ACTION_DAY, today)
    }

    fun shouldPromptNow(): Boolean {
        // Once set, this flag blocks every later prompt; only resetAllDebug clears it.
        if (getPreferencesManager().getBoolean(KEY_HAS_ASKED)) return false

        val coolDownUntil = getPreferencesManager().getLong(KEY_NEGATIVE_COOLDOWN_UNTIL)
        if (coolDownUntil > 0L && System.currentTimeMillis() < coolDownUntil) return false

        val lastPrompt = getPreferencesManager().getLong(KEY_LAST_PROMPT_TS)
        if (lastPrompt > 0L) {
            // Integer division rounds down, so 89.9 days counts as 89 and still blocks.
            val daysSince = (System.currentTimeMillis() - lastPrompt) / (1000L * 60L * 60L * 24L)
            if (daysSince < 90L) return false
        }

        val streak = getPreferencesManager().getInt(KEY_STREAK_DAYS)
        val positives = getPreferencesManager().getInt(KEY_POSITIVE_ACTIONS)

        return streak >= Constants.REVIEW_REQUIRED_STREAK_DAYS &&
            positives >= Constants.REVIEW_REQUIRED_POSITIVE_ACTIONS
    }

    fun markPromptShown() {
        getPreferencesManager().saveLong(KEY_LAST_PROMPT_TS, System.currentTimeMillis())
    }

    fun markDoneAsked() {
        getPreferencesManager().saveBoolean(KEY_HAS_ASKED, true)
    }

    fun startNegativeCooldown(days: Int = 180) {
        // Multiplying by 24L makes the arithmetic Long, so large day counts do not overflow Int.
        // For the default, 180 × 86,400,000 = 15,552,000,000 ms.
        val until = System.currentTimeMillis() + days * 24L * 60L * 60L * 1000L
        getPreferencesManager().saveLong(KEY_NEGATIVE_COOLDOWN_UNTIL, until)
        // Also stamps the last prompt, so the 90-day gap applies after the cooldown too.
        getPreferencesManager().saveLong(KEY_LAST_PROMPT_TS, System.currentTimeMillis())
    }

    private fun todayInt(): Int = dayFormatter.format(Date()).toInt()

    private fun nextDayInt(day: Int): Int {
        // day is encoded as yyyyMMdd
        val c = Calendar.getInstance()
        // Splits the yyyyMMdd integer with division and remainder; the month is then made 0-based
        // for Calendar.
        val y = day / 10000
        val m = (day / 100) % 100
        val d = day % 100
        c.set(y, m - 1, d, 0, 0, 0)
        c.set(Calendar.MILLISECOND, 0)
        c.add(Calendar.DAY_OF_MONTH, 1)
        return dayFormatter.format(c.time).toInt()
    }

    fun getDebugState(): ReviewDebugState = ReviewDebugState(
        streakDays = getPreferencesManager().getInt(KEY_STREAK_DAYS),
        positiveActions = getPreferencesManager().getInt(KEY_POSITIVE_ACTIONS),
        hasAsked = getPreferencesManager().getBoolean(KEY_HAS_ASKED),
        lastPromptTs = getPreferencesManager().getLong(KEY_LAST_PROMPT_TS),
        negativeCooldownUntil = getPreferencesManager().getLong(KEY_NEGATIVE_COOLDOWN_UNTIL),
        lastPositiveActionDay = getPreferencesManager().getStringOrNull(KEY_LAST_POSITIVE_ACTION_DAY)
    )

    fun resetAllDebug() {
        getPreferencesManager().saveInt(KEY_STREAK_DAYS, 0)
        getPreferencesManager().saveInt(KEY_POSITIVE_ACTIONS, 0)
        getPreferencesManager().saveBoolean(KEY_HAS_ASKED, false)
        getPreferencesManager().saveLong(KEY_LAST_PROMPT_TS, 0L)
        getPreferencesManager().saveLong(KEY_NEGATIVE_COOLDOWN_UNTIL, 0L)
        getPreferencesManager().remove(KEY_LAST_POSITIVE_ACTION_DAY)
    }

    fun debugAddPositiveAction(times: Int = 1) {
        // onPositiveAction counts at most once per day, so any repeat after the first on the same
        // day adds nothing.
        val safeTimes = times.coerceAtLeast(1)
        repeat(safeTimes) { onPositiveAction() }
    }

    fun debugAddStreakDay(days: Int = 1) {
        val safeDays = days.coerceAtLeast(1)
        val current = getPreferencesManager().getInt(KEY_STREAK_DAYS)
        getPreferencesManager().saveInt(KEY_STREAK_DAYS, current + safeDays)

        // Mark today as the last active day so a same-day foreground doesn't touch the streak.
        val today = todayInt()
        // Without this, the next day's foreground would compare against an older day and could
        // reset the added streak.
        getPreferencesManager().saveInt(KEY_LAST_ACTIVE_DAY, today)
    }

    /**
     * These strings are the stored keys; renaming one loses the value already saved under it.
     */
    companion object {
        private const val KEY_STREAK_DAYS = "review_streak_days"
        private const val KEY_LAST_ACTIVE_DAY = "review_last_active_day"

        private const val KEY_POSITIVE_ACTIONS = "review_positive_actions"
        private const val KEY_LAST_POSITIVE_ACTION_DAY = "review_last_positive_action_day"

        private const val KEY_HAS_ASKED = "review_has_asked"
        private const val KEY_LAST_PROMPT_TS = "review_last_prompt_ts"

        private const val KEY_NEGATIVE_COOLDOWN_UNTIL = "review_negative_cooldown_until"
    }
}
