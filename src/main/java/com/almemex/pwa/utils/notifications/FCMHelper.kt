package com.almemex.pwa.utils.notifications

import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

object FCMHelper {

    /**
     * Asks Firebase for this install's push token and logs it; the device registration in
     * MainViewModel sends it to the server.
     */
    fun getFCMToken() {
        // This is asynchronous: it returns at once, and the listener runs later on the main
        // thread, so the caller gets no token from here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Timber.d("FCM token: %s", task.result)
            } else {
                Timber.w(task.exception, "FCM token not available")
            }
        }
    }
}
