/*
 * Builds the app's web URLs from two stored preferences: the selected environment and the project
 * subdomain. Each getter reads the preferences again on every call, so a value saved with
 * setEnvironmentOnPrefs applies to the next URL requested. Company-scoped URLs put the subdomain
 * before the environment host, while the welcome, API and company-finder URLs use the bare host.
 * The Type enum carries each environment's host, scheme and debug color.
 */
package com.almemex.pwa.utils

import android.content.Context
import com.almemex.pwa.R
import com.almemex.pwa.data.getPreferencesManager

object Environments {
    const val PATH_LOGIN: String = "/sessions/new"
    const val PATH_COMPANY: String = "/"
    const val PATH_WELCOME: String = "/welcome"
    const val PATH_CHRONO: String = "/chrono"
    const val PATH_PRESENCES = "/presences/log-presence"
    private const val PATH_MOBILE_API: String = "/mobile-api/"
    private const val PATH_NOTIFICATIONS: String = "/notifications/notifications"
    private const val PATH_NEW_PASSWORD: String = "/password/new"
    private const val PATH_SESSION: String = "/sessions/new?mobile_api_token="
    private const val PATH_COMPANY_FINDER: String = "/company-finder"
    private const val PATH_WHISTLEBLOWING: String = "/whistleblowing-channel"
    private const val PATH_CHANGE_PASSWORD = "/password/.*/edit"

    /**
     * Falls back to PROD when nothing is stored; valueOf is case-sensitive and throws
     * IllegalArgumentException for a stored string that matches no enum name.
     */
    fun getEnvironmentFromPrefs() = Type.valueOf(
        getPreferencesManager().getStringOrNull(Constants.PREF_ENVIRONMENT)
            ?: Type.PROD.name
    )

    fun setEnvironmentOnPrefs(environment: Type) {
        // Stores the enum name, which is the exact form getEnvironmentFromPrefs parses back with
        // valueOf.
        getPreferencesManager().saveStringSync(Constants.PREF_ENVIRONMENT, environment.name)
    }

    /**
     * Unlike the environment lookup, no fallback value is applied here.
     */
    private fun getProjectNameFromPrefs() =
        getPreferencesManager().getString(Constants.PREF_PROJECT_NAME)

    fun getUrlBaseCompany(): String =
        getEnvironmentFromPrefs().getUrl(getProjectNameFromPrefs()) + PATH_COMPANY

    fun getUrlWelcome(): String = getEnvironmentFromPrefs().getUrl() + PATH_WELCOME
    fun getUrlApi(): String = getEnvironmentFromPrefs().getUrl() + PATH_MOBILE_API
    fun getUrlNotifications(): String =
        getEnvironmentFromPrefs().getUrl(getProjectNameFromPrefs()) + PATH_NOTIFICATIONS
    fun isResetPassword(url: String):Boolean {
       return Regex(PATH_CHANGE_PASSWORD).containsMatchIn(url)
    }
    fun getUrlEnterpriseFinder(): String =
        getEnvironmentFromPrefs().getUrl() + PATH_COMPANY_FINDER

    fun getUrlPassRecover(): String =
        getEnvironmentFromPrefs().getUrl(getProjectNameFromPrefs()) + PATH_NEW_PASSWORD

    /**
     * The token is appended as given, yielding .../sessions/new?mobile_api_token=<token>.
     */
    fun getUrlToken(token: String) =
        getEnvironmentFromPrefs().getUrl(getProjectNameFromPrefs()) + PATH_SESSION + token

    fun getUrlWhistleblowing() =
        getEnvironmentFromPrefs().getUrl(getProjectNameFromPrefs()) + PATH_WHISTLEBLOWING

    enum class Type(
        private val host: String,
        private val colorRes: Int,
        private val protocol: String
    ) {
        ORANGE("orange.staging.example", R.color.colorEnvironmentOrange, "https://"),
        GREEN("green.staging.example", R.color.colorEnvironmentGreen, "https://"),
        BLUE("blue.staging.example", R.color.colorEnvironmentBlue, "https://"),
        INT("integration.example", R.color.colorEnvironmentOther, "https://"),
        PRE("preproduction.example", R.color.colorEnvironmentOther, "https://"),
        PROD("hrportal.example", R.color.colorEnvironmentOther, "https://"),
        LOCALHOST("local.dev.example", R.color.colorEnvironmentOther, "https://");

        fun getUrl(company: String) = String.format("$protocol%s.$host", company)

        fun getUrl() = protocol + host

        /**
         * ORANGE, GREEN and BLUE resolve to their own colors; all other entries share one
         * resource.
         */
        fun getColor(context: Context) = context.getColor(colorRes)
    }
}
