/*
 * Runs the login screen's three sign-in flows: user and password, a Microsoft token, and a Google
 * token. Each flow runs on an IO coroutine, reads the stored enterprise to get its name, and asks
 * the user repository to log in. It then reports the outcome only through LiveData flags. A
 * successful login stores the user in the local database and the raw token in preferences before
 * `authenticated` turns true. The suspend query methods read settings from the same stored
 * enterprise and fall back to false or "" when that read throws.
 */
package com.almemex.pwa.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.domain.User
import com.almemex.pwa.network.Api
import com.almemex.pwa.network.datatransferobjects.Login2faPayload
import com.almemex.pwa.network.datatransferobjects.LoginResponse
import com.almemex.pwa.repository.EnterpriseRepository
import com.almemex.pwa.repository.UserRepository
import com.almemex.pwa.utils.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Both repositories share the same API endpoints and the same local database instance.
     */
    private val enterpriseRepository = EnterpriseRepository(
        Api.apiEndpoints,
        LocalDatabase.getInstance(application.applicationContext)
    )

    private val userRepository = UserRepository(
        Api.apiEndpoints,
        LocalDatabase.getInstance(application.applicationContext)
    )

    /**
     * Has no initial value; every login flow sets it to true when it starts and back to false when
     * it reaches its end.
     */
    private val mutableIsRequestingLogin = MutableLiveData<Boolean>()
    val isRequestingLogin: LiveData<Boolean> = mutableIsRequestingLogin

    /**
     * Becomes true only after the user row and the token have both been saved.
     */
    private val mutableAuthenticated = MutableLiveData(false)
    val authenticated: LiveData<Boolean> = mutableAuthenticated

    private val mutableAuthenticatedUserPassError = MutableLiveData(false)
    val authenticatedUserPassError: LiveData<Boolean> = mutableAuthenticatedUserPassError

    private val mutableAuthenticatedGoogleError = MutableLiveData(false)
    val authenticatedGoogleError: LiveData<Boolean> = mutableAuthenticatedGoogleError

    private val mutableAuthenticatedMicrosoftError = MutableLiveData(false)
    val authenticatedMicrosoftError: LiveData<Boolean> = mutableAuthenticatedMicrosoftError

    /**
     * Posted only by the user and password flow, when the response has no usable token but carries
     * both 2FA fields.
     */
    private val mutableLogin2FAResponse = MutableLiveData<Login2faPayload>()
    val login2FAResponse: LiveData<Login2faPayload> = mutableLogin2FAResponse

    /**
     * Posted instead of the method's own error flag when the response info equals
     * Constants.UNVERIFIED_EMAIL.
     */
    private val mutableUnverifiedEmail = MutableLiveData(false)
    val unverifiedEmail: LiveData<Boolean> = mutableUnverifiedEmail

    /**
     * Returns at once; the result arrives later through the LiveData fields, never as a return
     * value.
     */
    fun requestLoginUserPassword(mail: String, password: String): Unit {
        Timber.d("requestLogin mail = %s", mail)

        // postValue is used because this runs off the main thread. Several posts made before the
        // main thread handles them collapse into the last value, so a fast true-then-false on
        // isRequestingLogin may reach observers only as false.
        viewModelScope.launch(Dispatchers.IO) {
            mutableIsRequestingLogin.postValue(true)
            // Clearing the error first means a repeated failure posts true again after false,
            // which gives observers a fresh change.
            mutableAuthenticatedUserPassError.postValue(false)

            val responseEnterprise = enterpriseRepository.getEnterpriseOnDb()
            val response: LoginResponse? =
                userRepository.requestLoginUserPassword(mail, password, responseEnterprise.name)
            val token = response?.token
            // An empty token string counts as no token, the same as a null response or a null
            // token.
            if (response == null || token == null || token.isEmpty()) {
                // No token: either a second factor is required or the login failed
                if (response?.secret2FA != null && response.timestamp2FA != null) {
                    mutableLogin2FAResponse.postValue(
                        Login2faPayload(
                            response.user_id,
                            response.company_id,
                            response.secret2FA!!,
                            response.timestamp2FA!!,
                            mail
                        )
                    )
                } else {
                    mutableAuthenticated.postValue(false)
                    // A null response has null info, so the result depends only on the comparison
                    // with Constants.UNVERIFIED_EMAIL.
                    var isUnverifiedEmail: Boolean = response?.info == Constants.UNVERIFIED_EMAIL

                    if (isUnverifiedEmail) {
                        mutableUnverifiedEmail.postValue(true)
                    } else {
                        mutableAuthenticatedUserPassError.postValue(true)
                    }
                }
            } else {
                // Only this flow passes the typed mail to asDatabaseEntity; the social flows pass
                // null.
                val user = response.asDatabaseEntity(mail)

                Timber.d("requestLogin = %s", user)

                userRepository.saveUserOnDb(user)
                getPreferencesManager().saveString(Constants.TOKEN_RAW, user.token.toString())
                mutableAuthenticated.postValue(true)
            }
            mutableIsRequestingLogin.postValue(false)
        }
    }

    /**
     * Success depends only on whether asDatabaseEntity returns a user, not on a token check. There
     * is also no 2FA branch here, unlike the user and password flow.
     */
    fun requestLoginMicrosoft(microsoftToken: String): Unit {
        Timber.d("requestLogin microsoft")
        viewModelScope.launch(Dispatchers.IO) {
            mutableIsRequestingLogin.postValue(true)
            mutableAuthenticatedMicrosoftError.postValue(false)

            val responseEnterprise = enterpriseRepository.getEnterpriseOnDb()
            val response: LoginResponse? =
                userRepository.requestLoginMicrosoft(responseEnterprise.name, microsoftToken)
            val user: User? = response?.asDatabaseEntity(null)

            Timber.d("requestLogin = %s", user)

            if (user == null) {
                mutableAuthenticated.postValue(false)
                var isUnverifiedEmail: Boolean = response?.info == Constants.UNVERIFIED_EMAIL

                if (isUnverifiedEmail) {
                    mutableUnverifiedEmail.postValue(true)
                } else {
                    mutableAuthenticatedMicrosoftError.postValue(true)
                }
            } else {
                userRepository.saveUserOnDb(user)
                getPreferencesManager().saveString(Constants.TOKEN_RAW, user.token.toString())
                mutableAuthenticated.postValue(true)
            }
            mutableIsRequestingLogin.postValue(false)
        }
    }

    /**
     * The Google token may be null and is passed to the repository as it is.
     */
    fun requestLoginGoogle(googleToken: String?): Unit {
        Timber.d("requestLogin google")
        viewModelScope.launch(Dispatchers.IO) {
            mutableIsRequestingLogin.postValue(true)
            mutableAuthenticatedGoogleError.postValue(false)

            val responseEnterprise = enterpriseRepository.getEnterpriseOnDb()
            val response: LoginResponse? =
                userRepository.requestLoginGoogle(responseEnterprise.name, googleToken)
            val user = response?.asDatabaseEntity(null)

            Timber.d("requestLogin = %s", user)

            if (user == null) {
                mutableAuthenticated.postValue(false)
                var isUnverifiedEmail: Boolean = response?.info == Constants.UNVERIFIED_EMAIL

                if (isUnverifiedEmail) {
                    mutableUnverifiedEmail.postValue(true)
                } else {
                    mutableAuthenticatedGoogleError.postValue(true)
                }
            } else {
                userRepository.saveUserOnDb(user)
                getPreferencesManager().saveString(Constants.TOKEN_RAW, user.token.toString())
                mutableAuthenticated.postValue(true)
            }
            mutableIsRequestingLogin.postValue(false)
        }
    }

    /**
     * Launched without waiting for it, so the caller cannot tell when the session data is gone.
     */
    fun deleteSession(withEnterprise: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            userRepository.deleteSession(withEnterprise)
        }
    }

    /**
     * Any exception from reading the enterprise, for example when none is stored, means the method
     * counts as inactive.
     */
    suspend fun isLoginPassMethodActive(): Boolean {
        return try {
            enterpriseRepository.getEnterpriseOnDb().userPassword
        } catch (e: Exception) {
            false
        }
    }

    suspend fun isLoginGoogleMethodActive(): Boolean {
        return try {
            enterpriseRepository.getEnterpriseOnDb().google
        } catch (e: Exception) {
            false
        }
    }

    suspend fun isLoginMicrosoftMethodActive(): Boolean {
        return try {
            enterpriseRepository.getEnterpriseOnDb().microsoft
        } catch (e: Exception) {
            false
        }
    }

    suspend fun isWhistleblowingEnabled(): Boolean {
        return try {
            enterpriseRepository.getEnterpriseOnDb().whistleblowingChannel
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A null title makes `!!` throw, and that exception is caught here too, so both a missing
     * enterprise and a missing title return "".
     */
    suspend fun getEnterpriseTitle(): String {
        return try {
            enterpriseRepository.getEnterpriseOnDb().title!!
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Uses postValue, so the resets take effect when the main thread next runs, not at once.
     * login2FAResponse is reset to null, so its observers must accept a null payload.
     */
    fun resetMutableLoginValues() {
        mutableAuthenticatedMicrosoftError.postValue(false)
        mutableAuthenticatedGoogleError.postValue(false)
        mutableAuthenticatedUserPassError.postValue(false)
        mutableAuthenticated.postValue(false)
        mutableIsRequestingLogin.postValue(false)
        mutableUnverifiedEmail.postValue(false)
        mutableLogin2FAResponse.postValue(null)
    }
}
