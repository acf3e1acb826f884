package com.almemex.pwa.repository

import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

/**
 * Runs the call on the calling thread (callers are already on Dispatchers.IO); a network or
 * parsing failure gives null.
 */
internal fun <T> Call<T>.executeOrNull(): Response<T>? = try {
    // A non-2xx answer is logged but still returned, so callers can read its code.
    execute().also { if (!it.isSuccessful) Timber.w("%s -> HTTP %d", request(), it.code()) }
} catch (e: Exception) {
    Timber.e(e, "Request failed: %s", request())
    null
}

/**
 * A non-2xx answer, a failed call and an empty body all give null.
 */
internal fun <T> Call<T>.bodyOrNull(): T? = executeOrNull()?.takeIf { it.isSuccessful }?.body()
