/*
 * Sets up process-wide state when the application starts. It plants a debug Timber tree for
 * logging, then gives the shared preferences manager its private preferences file.
 */
package com.almemex.pwa

import android.app.Application
import com.almemex.pwa.data.getPreferencesManager
import com.almemex.pwa.utils.Constants
import timber.log.Timber

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        initTimber()
        // Must run before any code reads preferences, because the manager's preferences field is
        // lateinit and throws if it is read before this assignment.
        initGlobalPreferences()
    }

    private fun initGlobalPreferences() {
        val preferencesManager = getPreferencesManager()
        preferencesManager.sharedPreferences = getSharedPreferences(
            Constants.PREFERENCES_NAME,
            MODE_PRIVATE
        )
    }

    private fun initTimber() {
        Timber.plant(Timber.DebugTree())
    }
}
