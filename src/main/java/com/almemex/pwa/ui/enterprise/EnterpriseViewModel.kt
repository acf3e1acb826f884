/*
 * Looks up an enterprise by name on the IO dispatcher and reports the outcome through three
 * LiveData flags that the fragment observes. On success, the entity is saved to the local database
 * and the name is saved to preferences before enterpriseExists turns true. On failure,
 * enterpriseExistsError turns true. The fragment resets it through setEnterpriseExistsErrorValue.
 */
package com.almemex.pwa.ui.enterprise

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.network.Api
import com.almemex.pwa.repository.EnterpriseRepository
import com.almemex.pwa.repository.UserRepository
import com.almemex.pwa.utils.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class EnterpriseViewModel(application: Application) : AndroidViewModel(application) {

    private val enterpriseRepository = EnterpriseRepository(
        Api.apiEndpoints,
        LocalDatabase.getInstance(application.applicationContext)
    )
    val userRepository = UserRepository(
        Api.apiEndpoints,
        LocalDatabase.getInstance(application.applicationContext),
    )

    /**
     * Starts as false so an observer attaching before any request does not trigger navigation.
     */
    private val mutableEnterpriseExists = MutableLiveData<Boolean>().apply {
        value = false
    }
    val enterpriseExists: LiveData<Boolean> = mutableEnterpriseExists

    /**
     * Has no initial value, so bindings see null until the first request starts.
     */
    private val mutableIsRequestingEnterprise = MutableLiveData<Boolean>()
    val isRequestingEnterprise: LiveData<Boolean> = mutableIsRequestingEnterprise

    private val mutableEnterpriseExistsError = MutableLiveData<Boolean>().apply {
        value = false
    }
    val enterpriseExistsError: LiveData<Boolean> = mutableEnterpriseExistsError

    fun requestEnterprise(enterpriseName: String) {
        // The work runs off the main thread, so every update uses postValue rather than setting
        // value directly.
        viewModelScope.launch(Dispatchers.IO) {
            mutableIsRequestingEnterprise.postValue(true)
            Timber.d("requestEnterprise = %s", enterpriseName)
            // A null result from the repository leaves rawEnterprise null and takes the error
            // branch; the entity is built with the name exactly as requested.
            val rawEnterprise = enterpriseRepository.requestEnterprise(
                enterpriseName
            )?.asDatabaseEntity(enterpriseName)
            Timber.d("requestEnterprise = %s", rawEnterprise)
            if (rawEnterprise == null) {
                mutableEnterpriseExists.postValue(false)
                mutableEnterpriseExistsError.postValue(true)
                mutableIsRequestingEnterprise.postValue(false)
            } else {
                // Saving to the database and preferences before posting true means the next screen
                // can already find the enterprise when navigation happens.
                enterpriseRepository.saveEnterpriseOnDb(rawEnterprise)
                getPreferencesManager().saveString(Constants.PREF_PROJECT_NAME, enterpriseName)
                // Read back from the database only for the log line below.
                val insertedName = enterpriseRepository.getEnterpriseOnDb().name
                Timber.d("requestEnterprise insertedName = %s", insertedName)
                mutableEnterpriseExists.postValue(true)
                mutableIsRequestingEnterprise.postValue(false)
            }
        }
    }

    fun setEnterpriseExistsErrorValue(hasError: Boolean) {
        // Uses postValue so any thread can call this; the new value reaches observers later, on
        // the main thread.
        mutableEnterpriseExistsError.postValue(hasError)
    }
}
