package com.almemex.pwa.network.datatransferobjects

import com.almemex.pwa.domain.Enterprise
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The company's public settings: title, language and the login methods it allows.
 */
data class EnterpriseResponse(
    @SerializedName("title") val title: String? = null,
    @SerializedName("locale") val locale: String? = null,
    @SerializedName("google") val google: Boolean = false,
    @SerializedName("microsoft") val microsoft: Boolean = false,
    @SerializedName("user_password") val userPassword: Boolean = false,
    @SerializedName("whistleblowing_channel") val whistleblowingChannel: Boolean = false,
    @SerializedName("login_logo") val loginLogo: String? = null,
    ) : Serializable {

    /**
     * @param name The company subdomain the user typed, which keys the stored row.
     */
    fun asDatabaseEntity(name: String) = Enterprise(
        name,
        title,
        locale,
        google,
        microsoft,
        userPassword,
        whistleblowingChannel,
        loginLogo
    )
}
