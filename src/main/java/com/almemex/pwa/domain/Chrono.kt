package com.almemex.pwa.domain

import com.almemex.pwa.network.datatransferobjects.ChronoBodyArray

data class Chrono(
    val localId: String = " ",
    val timestamp: String? = null,          // Moment précis de l'action
    val type: String?,          // Type : "check_in" ou "check_out"
    val latitude: Double?,      // Latitude du lieu où l'action a été réalisée
    val longitude: Double?,     // Longitude du lieu où l'action a été réalisée
    val accuracy: Float?,
    val totalTime: Long = 0     // Temps écoulé lors d'un clockOut
) {
    companion object {
        const val CHECK_IN = "check_in"
        const val CHECK_OUT = "check_out"
        const val MISSING = "missing"
    }

    // Conversion de l'objet Chrono en ChronoBodyArray
    fun toBodyArray(): ChronoBodyArray {
        return ChronoBodyArray(
            localId = this.localId,
            timestamp = this.timestamp ?: "1970-01-01T00:00:00Z",  // Valeur par défaut si null
            type = this.type ?: MISSING,                            // Valeur par défaut si null
            latitude = this.latitude ?: 0.0,                       // Valeur par défaut si null
            longitude = this.longitude ?: 0.0,                     // Valeur par défaut si null
            accuracy = this.accuracy?.toInt() ?: 0                 // Convertir accuracy de Float à Int, 0 si null
        )
    }
}
