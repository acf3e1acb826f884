/*
 * Fields of one user object parsed by Gson; every field has a default, so the class also gets a
 * no-argument constructor.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserResponseArray(
        @SerializedName("id") var id: String = "",
        @SerializedName("email") var email: String = "",
        @SerializedName("offline_chrono") var chronoOffline: Boolean = false,
        @SerializedName("last_name") var last_name: String = "",
        @SerializedName("first_name") var first_name: String = ""

) : Serializable
