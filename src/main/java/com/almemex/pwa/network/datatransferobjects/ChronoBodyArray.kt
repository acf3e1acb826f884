/*
 * One check-in entry inside the check_ins list of ChronoBody.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * timestamp and type are strings sent unchanged, so the caller fixes their format; coordinates go
 * out as doubles and accuracy as an integer.
 */
data class ChronoBodyArray(
    @SerializedName("local_id") val localId: String,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("type") val type: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("accuracy") val accuracy: Int
    ) : Serializable
