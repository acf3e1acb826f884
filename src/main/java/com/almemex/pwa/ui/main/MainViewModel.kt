/*
 * Holds the state a main screen observes and runs its user, push-registration and feedback calls.
 * Repository work runs in viewModelScope on Dispatchers.IO, so results reach observers through
 * postValue on private MutableLiveData fields, each exposed as read-only LiveData.
 * requestUserBasicInfo drives the in-progress flag and the authenticated user id, and
 * sendReviewFeedback drives its own flag and a completion timestamp. Push registration chains
 * Firebase callbacks: FCM token, then installation id, then the backend call.
 */
package com.almemex.pwa.ui.main

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.almemex.pwa.BuildConfig
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.network.Api
import com.almemex.pwa.network.datatransferobjects.AppFeedbackBody
import com.almemex.pwa.repository.ReviewRepository
import com.almemex.pwa.repository.TokenRepository
import com.almemex.pwa.repository.UserRepository
import com.almemex.pwa.utils.Constants
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Locale

import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both repositories are assigned once in init from Api.apiEndpoints; the user one also gets
     * the local database for the application context.
     */
    private val userRepository: UserRepository
    private val reviewRepository: ReviewRepository

    private val mutableRequestingUserInfo = MutableLiveData<Boolean>()
    val isRequestingUserInfo: LiveData<Boolean> = mutableRequestingUserInfo

    private val mutableAuthenticated = MutableLiveData<String?>()
    val authenticated: LiveData<String?> = mutableAuthenticated

    private val mutableSendingReviewFeedback = MutableLiveData<Boolean>()
    val isSendingReviewFeedback: LiveData<Boolean> = mutableSendingReviewFeedback

    private val mutableReviewFeedbackFinished = MutableLiveData<Long>()
    val reviewFeedbackFinished: LiveData<Long> = mutableReviewFeedbackFinished

    init {
        userRepository = UserRepository(
                Api.apiEndpoints,
                LocalDatabase.getInstance(application.applicationContext)
        )
        reviewRepository = ReviewRepository(Api.apiEndpoints)

        mutableRequestingUserInfo.value = false
        // Starts as a non-null empty value, so observers can tell the untouched state apart from
        // the null posted when authorization is dropped.
        mutableAuthenticated.value = ""
        mutableSendingReviewFeedback.value = false
    }

    fun requestUserBasicInfo() {
        Timber.d("requestUserBasicInfo")
        // postValue is used throughout because this block runs off the main thread; values posted
        // in quick succession may reach observers as only the last one.
        viewModelScope.launch(Dispatchers.IO) {
            mutableRequestingUserInfo.postValue(true)

            // Solicitando información del usuario
            val response = userRepository.requestUserBasicInfo(TokenRepository().getTokenBearer())
            Timber.d("requestUserBasicInfo %s", response)

            // Si no hay respuesta, quitamos la autorización en la app
            if (response == null) {
                // The requesting flag must be reset before returning, or it would stay true.
                mutableAuthenticated.postValue(null)
                mutableRequestingUserInfo.postValue(false)
                return@launch
            }

            // En este punto ya el usuario está autorizado
            mutableAuthenticated.postValue(response.user.id)

            // Cargando datos locales del usuario
            val user = userRepository.getUserOnDb()

            // Si el token del usuario no está definido en la base de datos local, quitamos la autorización en la app
            if (user?.token == null) {
                mutableAuthenticated.postValue(null)
            } else {
                // Actualizando datos en la base local
                user.firstName = response.user.first_name
                user.lastName = response.user.last_name
                user.chronoOffline = response.user.chronoOffline
                userRepository.saveUserOnDb(user)
                
                // Actualizando también las SharedPreferences
                getPreferencesManager().saveBoolean(
                    Constants.CHRONO_OFFLINE,
                    user.chronoOffline
                )
            }

            mutableRequestingUserInfo.postValue(false)
        }
    }

    fun registerDeviceForPushNotifications(retryCount: Int = 0) {
        Timber.d("registerDeviceForPushNotifications - intento $retryCount")
        
        // The listener runs when the token task ends; a failure or a null or empty token stops
        // registration after logging.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { tokenTask ->
            if (!tokenTask.isSuccessful || tokenTask.result.isNullOrEmpty()) {
                Timber.e(tokenTask.exception, "Error obteniendo token FCM")
                
                // Si el error es SERVICE_NOT_AVAILABLE y aún tenemos reintentos, programamos otro intento
                if (tokenTask.exception?.message?.contains("SERVICE_NOT_AVAILABLE") == true && retryCount < 3) {
                    val delayMs = (2.0.pow(retryCount) * 1000.0).toLong() // Backoff exponencial: 1s, 2s, 4s
                    
                    Handler(Looper.getMainLooper()).postDelayed({
                        registerDeviceForPushNotifications(retryCount + 1)
                    }, delayMs)
                }
                return@addOnCompleteListener
            }

            // Obtenemos el token FCM
            val token = tokenTask.result
            
            // Luego obtenemos el ID de instalación
            FirebaseInstallations.getInstance().id.addOnCompleteListener { installationTask ->
                if (!installationTask.isSuccessful || installationTask.result.isNullOrEmpty()) {
                    Timber.e(installationTask.exception, "Error obteniendo installation ID")
                    return@addOnCompleteListener
                }
                
                val installationId = installationTask.result
                
                // Con ambos IDs, registramos el dispositivo
                try {
                    // The backend call runs in viewModelScope on IO, so it is cancelled if the
                    // ViewModel is cleared first.
                    viewModelScope.launch(Dispatchers.IO) {
                        val result = userRepository.registerDeviceForPushNotifications(
                            TokenRepository().getTokenBearer(),
                            installationId,
                            token
                        )
                        Timber.d("Dispositivo registrado para notificaciones: $result")
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Error registrando el dispositivo en el backend")
                }
            }
        }
    }

    /**
     * Reads the local user's offline flag; no stored user or any exception from the database read
     * yields false.
     */
    suspend fun isUserChronoOfflineAvaiable(): Boolean {
        return try {
            val user = userRepository.getUserOnDb()
            user?.chronoOffline ?: false
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Runs on IO with no LiveData update, so callers get no signal when deletion finishes.
     */
    fun deleteSession(withEnterprise: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.deleteSession(withEnterprise)
        }
    }

    fun sendReviewFeedback(message: String, url: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            mutableSendingReviewFeedback.postValue(true)
            try {
                val appFeedbackBody = AppFeedbackBody(
                    message = message,
                    appVersion = BuildConfig.VERSION_NAME,
                    osVersion = Build.VERSION.RELEASE ?: "unknown",
                    locale = Locale.getDefault().toLanguageTag(),
                    url = url,
                    timestamp = System.currentTimeMillis()
                )
                reviewRepository.sendAppFeedback(TokenRepository().getTokenBearer(), appFeedbackBody)
            } catch (e: Exception) {
                // El error se ignora; el fin del envío se notifica igualmente
            } finally {
                // Both posts run whether sending succeeded or threw: the flag goes false first,
                // then the finish time in milliseconds tells observers the send ended.
                mutableSendingReviewFeedback.postValue(false)
                mutableReviewFeedbackFinished.postValue(System.currentTimeMillis())
            }
        }
    }

}
