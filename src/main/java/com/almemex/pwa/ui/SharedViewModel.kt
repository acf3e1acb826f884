package com.almemex.pwa.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SharedViewModel : ViewModel() {
    /**
     * Holds no value until the first update, so observers get nothing before then.
     */
    private val mutableIsConnected = MutableLiveData<Boolean>()
    val isConnected: LiveData<Boolean> get() = mutableIsConnected

    fun updateConnectionStatus(connected: Boolean) {
        Timber.d("updateConnectionStatus %s", connected)
        // postValue is required because this runs off the main thread; several posts before the
        // main thread runs deliver only the last value.
        viewModelScope.launch(Dispatchers.IO) {
            mutableIsConnected.postValue(connected)
        }
    }
}
