/*
 * Wraps one SharedPreferences file with typed getters and savers. The single instance at the
 * bottom gets its file from MyApplication. Most savers use the asynchronous apply and then log the
 * value read back; saveStringSync writes with commit and reports whether the write succeeded.
 */
package com.almemex.pwa.data

import android.content.SharedPreferences
import timber.log.Timber

class SharedPreferencesManager {
    /**
     * Any method called before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    fun exists(preferenceName: String): Boolean = sharedPreferences.contains(preferenceName)

    fun remove(preferenceName: String) {
        sharedPreferences.edit().apply { remove(preferenceName) }.apply()
    }

    fun saveString(preferenceName: String, value: String) {
        with (sharedPreferences.edit()) {
            putString(preferenceName, value)
            apply()
        }
        // apply updates the in-memory values at once, so this read already sees the new value
        // before the disk write finishes.
        Timber.d("[SharedPreferencesManager][Save] ${getString(preferenceName)}")
    }

    fun saveStringSync(preferenceName: String, value: String): Boolean {
        // commit blocks until the write finishes and returns false if it failed.
        val ok = sharedPreferences.edit().putString(preferenceName, value).commit()
        Timber.d("[SharedPreferencesManager][SaveSync ok=%s] %s", ok, getString(preferenceName))
        return ok
    }

    fun getString(preferenceName: String): String = sharedPreferences.getString(
        preferenceName,
        ""
    )!!

    /**
     * Unlike getString, this returns null for a missing key, so callers can tell an absent key
     * from a stored value.
     */
    fun getStringOrNull(preferenceName: String): String? = sharedPreferences.getString(
        preferenceName,
        null
    )

    fun saveBoolean(preferenceName: String, value: Boolean) {
        with (sharedPreferences.edit()) {
            putBoolean(preferenceName, value)
            apply()
        }
        Timber.d("[SharedPreferencesManager][Save] ${getBoolean(preferenceName)}")
    }

    /**
     * A missing key reads as false here, and as 0 in getInt and getLong, so an absent key looks
     * the same as that stored value.
     */
    fun getBoolean(preferenceName: String): Boolean = sharedPreferences.getBoolean(
        preferenceName,
        false
    )

    fun saveInt(preferenceName: String, value: Int) {
        with (sharedPreferences.edit()) {
            putInt(preferenceName, value)
            apply()
        }
        Timber.d("[SharedPreferencesManager][Save] ${getInt(preferenceName)}")
    }

    fun getInt(preferenceName: String): Int = sharedPreferences.getInt(
        preferenceName,
        0
    )

    fun saveLong(preferenceName: String, value: Long) {
        with (sharedPreferences.edit()) {
            putLong(preferenceName, value)
            apply()
        }
        Timber.d("[SharedPreferencesManager][Save] ${getLong(preferenceName)}")
    }

    fun getLong(preferenceName: String): Long = sharedPreferences.getLong(
        preferenceName,
        0
    )
}

/**
 * One instance for the whole process, handed out by getPreferencesManager.
 */
private val preferencesManager = SharedPreferencesManager()

fun getPreferencesManager() = preferencesManager
