/*
 * Holds the JSON reply of syncChrono.
 */
package com.almemex.pwa.network.datatransferobjects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson builds this without calling the constructor, so a missing key leaves a property null or
 * false despite its type.
 */
data class ChronoResponse(
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: String,
    @SerializedName("synced") val synced: Boolean,
    ) : Serializable
