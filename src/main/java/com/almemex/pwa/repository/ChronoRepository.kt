/*
 * Keeps check-in and check-out records in the local database and sends a batch of them to the
 * server. The DAO methods suspend. requestChronoSync blocks the calling thread through bodyOrNull
 * and yields null on an HTTP error or a failed request.
 */
package com.almemex.pwa.repository

import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.domain.Chrono
import com.almemex.pwa.network.ApiEndpoints
import com.almemex.pwa.network.datatransferobjects.ChronoBody
import com.almemex.pwa.network.datatransferobjects.ChronoBodyArray
import com.almemex.pwa.network.datatransferobjects.ChronoResponse

class ChronoRepository(private val apiEndpoints: ApiEndpoints, db: LocalDatabase) {

    private val chronoDao = db.chronoDao()

    suspend fun saveChronoOnDb(chrono: Chrono) {
        chronoDao.insert(chrono)
    }

    suspend fun getAllChronosFromDb(): List<Chrono> = chronoDao.getChrono()

    suspend fun deleteAllChronosOnDb() {
        chronoDao.deleteAll()
    }

    suspend fun deleteChronosOnDb(chronos: List<Chrono>) {
        chronoDao.delete(chronos)
    }

    /**
     * Wraps the device id, the device description and the records into one ChronoBody sent with
     * the bearer token. A non-2xx reply, a network failure or a parsing failure all give null
     * instead of throwing.
     */
    fun requestChronoSync(
        bearerToken: String,
        deviceId: String,
        deviceInfo: String,
        chronoArray: List<ChronoBodyArray>,
    ): ChronoResponse? =
        apiEndpoints.syncChrono(bearerToken, ChronoBody(deviceId, deviceInfo, chronoArray)).bodyOrNull()
}
