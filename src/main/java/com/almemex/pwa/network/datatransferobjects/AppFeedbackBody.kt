/*
 * Carries the JSON body of sendAppFeedback, with Gson writing each property under the key in its
 * annotation.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * platform defaults to android; a null url is left out of the JSON because the default Gson skips
 * null fields.
 */
data class AppFeedbackBody(
    @SerializedName("message") val message: String,
    @SerializedName("platform") val platform: String = "android",
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("locale") val locale: String,
    @SerializedName("url") val url: String?,
    @SerializedName("timestamp") val timestamp: Long,
    ) : Serializable
