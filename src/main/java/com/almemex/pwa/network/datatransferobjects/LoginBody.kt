/*
 * Carries the email and password as JSON for the company's username-and-password login request.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginBody(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    ) : Serializable
