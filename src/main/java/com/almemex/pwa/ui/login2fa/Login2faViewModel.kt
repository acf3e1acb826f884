/*
 * Drives the two-factor login screen. The view fills the public MutableLiveData fields with the
 * code and the 2FA params, then calls verify2FACode or resend2FACode. Each call runs its
 * repository request on the IO dispatcher inside viewModelScope and reports back only through
 * postValue on isLoading, verificationSuccess, resendSuccess and errorMessage. On a verified user
 * with a token, the token goes to preferences and the user row to the local database before
 * success is posted. If a required param is missing, the coroutine ends with an error message.
 */
package com.almemex.pwa.ui.login2fa

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.almemex.pwa.R
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.network.Api
import com.almemex.pwa.repository.EnterpriseRepository
import com.almemex.pwa.repository.UserRepository
import com.almemex.pwa.utils.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Login2faViewModel(application: Application) : AndroidViewModel(application) {
    // 2FA code entry
    val code = MutableLiveData("")

    private val userRepository = UserRepository(
        Api.apiEndpoints,
        LocalDatabase.getInstance(application.applicationContext)
    )
    
    /**
     * enterpriseRepository is used only to read the stored enterprise, whose name is sent with
     * both requests.
     */
    private val enterpriseRepository = EnterpriseRepository(
        Api.apiEndpoints,
        LocalDatabase.getInstance(application.applicationContext)
    )
    
    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading
    
    /**
     * This has no initial value and only true is ever posted, so observers see nothing until a
     * success.
     */
    private val _verificationSuccess = MutableLiveData<Boolean>()
    val verificationSuccess: LiveData<Boolean> = _verificationSuccess
    
    private val _resendSuccess = MutableLiveData<Boolean>()
    val resendSuccess: LiveData<Boolean> = _resendSuccess
    
    /**
     * This holds a resolved string, not a resource id; clearError resets it to null.
     */
    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage
    
    // Required 2FA params
    val userId = MutableLiveData<String>()
    val companyId = MutableLiveData<String>()
    val secret2FA = MutableLiveData<String>()
    val timestamp2FA = MutableLiveData<Long>()
    val mail = MutableLiveData<String>()
    
    fun verify2FACode() {
        val codeValue = code.value ?: ""
        
        if (codeValue.isBlank()) {
            _errorMessage.postValue(getApplication<Application>().getString(R.string.two_factor_error_empty))
            return
        }
        
        _isLoading.postValue(true)
        
        viewModelScope.launch(Dispatchers.IO) {
            val enterprise = enterpriseRepository.getEnterpriseOnDb()
            val secret = secret2FA.value ?: return@launch endLoadingWithError(R.string.two_factor_error_verification)
            // A missing secret or a userId that does not parse as a Long, such as "12a", clears
            // loading, posts the verification error and ends the coroutine.
            val userIdValue = userId.value?.toLongOrNull() ?: return@launch endLoadingWithError(R.string.two_factor_error_verification)
            // Unlike in resend2FACode, the timestamp is not required here and may be passed on as
            // null.
            val timestampValue = timestamp2FA.value
            
            val user = userRepository.requestVerify2FACode(
                enterprise.name,
                codeValue,
                secret,
                userIdValue,
                timestampValue
            )
            
            // Loading is cleared before the result is checked, so both branches below leave it
            // false.
            _isLoading.postValue(false)
            
            if (user?.token != null) {
                // Save token
                getPreferencesManager().saveString(Constants.TOKEN_RAW, user.token!!)
                
                // Save user information in database
                val userEntity = user.asDatabaseEntity(mail.value)
                // Success is posted only after the token and the user row save calls have
                // returned.
                userRepository.saveUserOnDb(userEntity)
                
                _verificationSuccess.postValue(true)
            } else {
                _errorMessage.postValue(getApplication<Application>().getString(R.string.two_factor_error_verification))
            }
        }
    }
    
    fun resend2FACode() {
        _isLoading.postValue(true)
        
        viewModelScope.launch(Dispatchers.IO) {
            val enterprise = enterpriseRepository.getEnterpriseOnDb()
            val userIdValue = userId.value?.toLongOrNull() ?: return@launch endLoadingWithError(R.string.two_factor_error_resend)
            // Here the timestamp is required, and a missing one posts the resend error.
            val timestampValue = timestamp2FA.value ?: return@launch endLoadingWithError(R.string.two_factor_error_resend)
            
            val result = userRepository.requestResend2FACode(
                enterprise.name,
                userIdValue,
                timestampValue
            )
            
            _isLoading.postValue(false)
            
            // Any non-null result counts as success; its content is not inspected.
            if (result != null) {
                _resendSuccess.postValue(true)
            } else {
                _errorMessage.postValue(getApplication<Application>().getString(R.string.two_factor_error_resend))
            }
        }
    }
    
    /**
     * This uses postValue because it is called from coroutines running on the IO dispatcher.
     */
    private fun endLoadingWithError(message: Int) {
        _isLoading.postValue(false)
        _errorMessage.postValue(getApplication<Application>().getString(message))
    }

    fun clearError() {
        // Unlike the posts above, this sets the value directly, so it must be called on the main
        // thread.
        _errorMessage.value = null
    }
}
