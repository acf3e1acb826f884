/*
 * Sends in-app feedback with the session's bearer token. A refused or failed request comes back as
 * false, not as an exception.
 */
package com.almemex.pwa.repository

import com.almemex.pwa.network.ApiEndpoints
import com.almemex.pwa.network.datatransferobjects.AppFeedbackBody

class ReviewRepository(private val apiEndpoints: ApiEndpoints) {

    /**
     * True when the server accepted the feedback.
     */
    fun sendAppFeedback(bearerToken: String, body: AppFeedbackBody): Boolean =
        apiEndpoints.sendAppFeedback(bearerToken, body).executeOrNull()?.isSuccessful == true
}
