/*
 * Request body sending a code with the 2FA secret, a numeric user id and an optional timestamp
 * that defaults to null.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Verify2FABody(
        @SerializedName("code") val code: String,
        @SerializedName("secret_2fa") val secret2FA: String,
        @SerializedName("user_id") val userId: Long,
        @SerializedName("timestamp_2fa") val timestamp2FA: Long? = null
) : Serializable
