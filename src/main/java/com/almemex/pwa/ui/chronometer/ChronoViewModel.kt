/*
 * Stores check-in records (Chrono) in the local database and sends the stored ones to the server,
 * reporting progress through two LiveData streams. saveChronoOnLocalDb builds a Chrono on the IO
 * dispatcher, writes it, then sets chronoSavedOnDb to true. resetMutableValues sets that flag back
 * to false so the next save shows up as a change. syncOfflineFichajes reads every stored chrono
 * and sends them with the bearer token and device data. On a synced reply it deletes the rows it
 * sent, and chronoSynchronized moves from Idle to Loading to Success or Error, while
 * resetSyncState returns it to Idle.
 */
package com.almemex.pwa.ui.chronometer

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.domain.Chrono
import com.almemex.pwa.network.Api
import com.almemex.pwa.repository.ChronoRepository
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.utils.DeviceUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class ChronoViewModel(application: Application) : AndroidViewModel(application) {
    private val chronoRepository: ChronoRepository = ChronoRepository(
        Api.apiEndpoints,
        LocalDatabase.getInstance(application.applicationContext),
    )

    /**
     * Starts false, and after a save it stays true until resetMutableValues posts false.
     */
    private val mutableChronoSavedOnDb = MutableLiveData<Boolean>(false)
    val chronoSavedOnDb: LiveData<Boolean> = mutableChronoSavedOnDb

    // State for synchronization feedback
    sealed class SyncState {
        data class Idle(val message: String) : SyncState()
        data class Loading(val message: String) : SyncState()
        data class Success(val message: String) : SyncState()
        data class Error(val message: String) : SyncState()
    }

    private val mutableChronoSynchronized = MutableLiveData<SyncState>(SyncState.Idle(""))
    val chronoSynchronized: LiveData<SyncState> = mutableChronoSynchronized

    fun saveChronoOnLocalDb(
        checkType: String,
        latitude: Double?,
        longitude: Double?,
        accuracy: Float?,
        timestamp: String,
        total: Long,
    ){
        viewModelScope.launch(Dispatchers.IO) {
            // localId is the wall-clock milliseconds at save time written as decimal text, and
            // timestamp is stored exactly as the caller passed it.
            val chrono = Chrono(
                localId = "${System.currentTimeMillis()}",
                timestamp = timestamp,
                type = checkType,
                latitude = latitude,
                longitude = longitude,
                accuracy = accuracy,
                totalTime = total
            )
           // The flag is posted only after saveChronoOnDb returns, so observers see true only once
           // the write has finished. An exception here skips the post.
           chronoRepository.saveChronoOnDb(chrono)
            // Notify that the chrono has been saved
            mutableChronoSavedOnDb.postValue(true)
        }
    }

    /**
     * This is a suspend function, so the caller chooses the dispatcher. It does not switch to IO
     * as the other methods do.
     */
    suspend fun getAllChronosFromLocalDb(): List<Chrono> {
        return chronoRepository.getAllChronosFromDb()
    }

    suspend fun deleteAllChronosFromLocalDb() {
        chronoRepository.deleteAllChronosOnDb()
    }

    fun resetMutableValues() {
        // postValue can run off the main thread, and the change reaches observers later on the
        // main thread.
        mutableChronoSavedOnDb.postValue(false)
    }

    fun resetSyncState() {
        // This assigns value directly, so it must be called on the main thread, unlike the
        // postValue calls elsewhere in this class.
        mutableChronoSynchronized.value = SyncState.Idle("")
    }

    fun syncOfflineFichajes(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Post initial loading state
                mutableChronoSynchronized.postValue(SyncState.Loading(""))

                Timber.d("Sincronizar fichajes")
                val tokenRepository = TokenRepository()
                val bearerToken = tokenRepository.getTokenBearer()
                val deviceId = DeviceUtils().getDeviceId(context)
                val deviceInfo = DeviceUtils().getDeviceInfo()

                // This list is both what gets sent and what gets deleted afterwards. Rows saved
                // during the request are not in it, so they wait for the next sync.
                val chronos = chronoRepository.getAllChronosFromDb()
                // El repositorio responde si se ha sincronizado o no
                val responsePayload = chronoRepository.requestChronoSync(
                    bearerToken = bearerToken,
                    deviceId = deviceId,
                    deviceInfo = deviceInfo,
                    chronoArray = chronos
                        .map { it.toBodyArray() },
                )

                // There are three outcomes. A null payload gives Error("Missing response"), synced
                // false gives Error with the server message prefixed, and synced true deletes the
                // sent rows and posts Success.
                responsePayload?.let {
                    if (it.synced) {
                        // onSuccess: the rows sent are removed, rows saved meanwhile stay
                        chronoRepository.deleteChronosOnDb(chronos)
                        mutableChronoSynchronized.postValue(SyncState.Success(it.message))
                    } else {
                        // Por cualquier motivo no se sincronizó
                        mutableChronoSynchronized.postValue(
                            SyncState.Error("Error de sincronización: ${it.message}")
                        )
                    }
                } ?: run {
                    // Si la respuesta es nula
                    mutableChronoSynchronized.postValue(
                        SyncState.Error("Missing response")
                    )
                }
            } catch (e: Exception) {

                Timber.e(e, "Error al sincronizar fichajes")
                // Any exception, such as one from token lookup, the request or the delete, posts
                // the same text as a null response. The cause is only visible in the log.
                mutableChronoSynchronized.postValue(SyncState.Error("Missing response"))
            }
        }
    }
}
