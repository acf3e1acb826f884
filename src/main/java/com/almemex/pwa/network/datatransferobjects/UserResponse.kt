/*
 * Wraps the single user object found under the JSON key user.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserResponse(
    @SerializedName("user") var user: UserResponseArray
) : Serializable
