/*
 * Holds compile-time values shared across the app: preference names and keys for presence URLs,
 * push markers, review-prompt tracking, chrono state and environment selection. It also holds the
 * numeric thresholds that go with the review keys.
 */
package com.almemex.pwa.utils

object Constants {
    /**
     * Being a const val, this is inlined at each use site, so changing it needs dependents
     * recompiled.
     */
    const val FORCE_DEBUG: Boolean = false

    const val FILE_CHOOSER_REQUEST_CODE: Int = 123
    const val JAVASCRIP_INTERFACE: String = "AndroidInterface"
    const val FROM_FOREGROUND = "foreground"
    const val FROM_BACKGROUND = "background"

    const val PREFERENCES_NAME = "almemex_preferences"
    const val PRESENCE_URL_BACK = "presence_url_from_background"
    const val PRESENCE_URL_FORE = "presence_url_from_foreground"
    const val UNVERIFIED_EMAIL = "unverified_email"
    const val RESET_PASS_URI = "open_notifications"
    const val PUSH_KEY = "origin"
    const val PUSH_VALUE = "HCM push"
    const val PUSH_OPEN = "open_notifications"
    const val PUSH_DEEP_LINK_PATH = "push_deep_link_path"

    const val REVIEW_STREAK_DAYS = "review_streak_days"
    const val REVIEW_LAST_ACTIVE_DAY = "review_last_active_day"
    const val REVIEW_POSITIVE_ACTIONS = "review_positive_actions"
    const val REVIEW_LAST_POSITIVE_ACTION_DAY = "review_last_positive_action_day"
    const val REVIEW_LAST_PROMPT_TS = "review_last_prompt_ts"
    const val REVIEW_NEGATIVE_COOLDOWN_UNTIL = "review_negative_cooldown_until"
    const val REVIEW_HAS_ASKED = "review_has_asked"

    /**
     * These are bare integers; the first two are counts and the last two are day spans, going by
     * their names.
     */
    const val REVIEW_REQUIRED_STREAK_DAYS = 3
    const val REVIEW_REQUIRED_POSITIVE_ACTIONS = 2
    const val REVIEW_COOLDOWN_DAYS_AFTER_FEEDBACK = 180
    const val REVIEW_COOLDOWN_DAYS_NEGATIVE = 90

    //Chrono pref
    const val CHRONO_OFFLINE = "chrono_offline"
    const val CHRONO_TIMESTAMP = "chrono_start_timestamp"
    const val TOKEN_RAW = "token"


    //Pref Keys
    const val PREF_ENVIRONMENT = "Environment"
    /**
     * Environments reads these two keys: PREF_ENVIRONMENT holds a Type enum name and
     * PREF_PROJECT_NAME holds the subdomain put in front of company-scoped hosts.
     */
    const val PREF_PROJECT_NAME = "SubdomainName"
}
