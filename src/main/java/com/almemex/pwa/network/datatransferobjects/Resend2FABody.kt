/*
 * Gson request body pairing a numeric user id with a timestamp; both fields are required.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Resend2FABody(
        @SerializedName("user_id") val userId: Long,
        @SerializedName("timestamp") val timestamp: Long
) : Serializable {
}
