/*
 * Packs a device's pending check-ins into the body of syncChrono.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An empty fichajesArray is still sent, as check_ins: [].
 */
data class ChronoBody(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_info") val deviceInfo: String,
    @SerializedName("check_ins") val fichajesArray: List<ChronoBodyArray>,
    ) : Serializable
