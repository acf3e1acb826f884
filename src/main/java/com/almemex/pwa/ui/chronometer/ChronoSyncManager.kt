/*
 * Uploads locally stored chronos to the server and reports the outcome as a
 * ChronoViewModel.SyncState. syncFichajes, on the IO dispatcher, gathers a bearer token and device
 * data, sends all stored chronos in one request, and deletes them only when the reply says synced.
 * hasFichajesLocales reads the same table to tell whether any are pending.
 */
package com.almemex.pwa.ui.chronometer

import android.content.Context
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.network.Api
import com.almemex.pwa.repository.ChronoRepository
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ChronoSyncManager(
    private val context: Context,
    private val chronoRepository: ChronoRepository = ChronoRepository(Api.apiEndpoints, LocalDatabase.getInstance(context))
) {

    /**
     * Any exception from the token, device or repository calls becomes an Error state carrying the
     * exception message, instead of reaching the caller.
     */
    suspend fun syncFichajes(): ChronoViewModel.SyncState = withContext(Dispatchers.IO) {
        try {
            val tokenRepository = TokenRepository()
            val bearerToken = tokenRepository.getTokenBearer()
            val deviceId = DeviceUtils().getDeviceId(context)
            val deviceInfo = DeviceUtils().getDeviceInfo()

            val chronos = chronoRepository.getAllChronosFromDb()
            val chronoList = chronos.map { it.toBodyArray() }

            val chronoSync = chronoRepository.requestChronoSync(
                bearerToken,
                deviceId,
                deviceInfo,
                chronoList
            )

            // A null reply and a reply with synced false both go to the Error branch; a null reply
            // yields the fixed fallback message.
            if (chronoSync != null && chronoSync.synced) {
                // Only the rows just sent are removed; rows saved during the request stay.
                chronoRepository.deleteChronosOnDb(chronos)
                ChronoViewModel.SyncState.Success(chronoSync.message)
            } else {
                // Local chronos are kept on failure and exceptions, so a retry sends them again.
                ChronoViewModel.SyncState.Error(chronoSync?.message ?: "Error desconocido")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error al sincronizar fichajes")
            ChronoViewModel.SyncState.Error("Excepción: ${e.message}")
        }
    }

    suspend fun hasFichajesLocales(): Boolean = withContext(Dispatchers.IO) {
        val chronos = chronoRepository.getAllChronosFromDb()
        chronos.isNotEmpty()
    }
}
