@file:JvmName("SharedPreferencesManagerKt")

package com.almemex.pwa.data

/**
 * A single process-wide instance shared by every caller.
 */
private val preferencesManager = SharedPreferencesManager()

fun getPreferencesManager() = preferencesManager
