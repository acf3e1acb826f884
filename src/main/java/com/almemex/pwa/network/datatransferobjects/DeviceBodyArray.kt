/*
 * Names one device for push registration: its installation id, its FCM token and a platform that
 * defaults to "android".
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceBodyArray(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("token") val token: String,
    @SerializedName("platform") val platform: String = "android",
    ) : Serializable
