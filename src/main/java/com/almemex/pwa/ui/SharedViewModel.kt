package com.almemex.pwa.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import timber.log.Timber

class SharedViewModel : ViewModel() {
    /**
     * Holds no value until the first update, so observers get nothing before then.
     */
    private val mutableIsConnected = MutableLiveData<Boolean>()
    val isConnected: LiveData<Boolean> get() = mutableIsConnected

    fun updateConnectionStatus(connected: Boolean) {
        Timber.d("updateConnectionStatus %s", connected)
        // postValue is required because this runs off the main thread. Posting here, in call
        // order, keeps the newest status last; several posts before the main thread runs deliver
        // only the last value.
        mutableIsConnected.postValue(connected)
    }
}
