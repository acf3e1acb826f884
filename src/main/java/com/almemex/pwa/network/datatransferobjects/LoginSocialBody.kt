/*
 * Serializable request body naming a provider, platform and code, each a JSON field defaulting to
 * an empty string.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoginSocialBody(
        @SerializedName("provider") var provider: String = "",
        @SerializedName("platform") var platform: String = "",
        @SerializedName("code") var code: String = ""
) : Serializable
