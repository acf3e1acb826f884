/*
 * Holds the server's reply to device registration, which carries only an optional message.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeviceResponse(
    @SerializedName("message") val message: String? = null,
    ) : Serializable
