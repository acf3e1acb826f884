// Stand-in for com.google.firebase:firebase-messaging (FCM can't be reached here): FirebaseMessaging
// hands out this device's registration token, made once and kept by the process-wide instance.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token;

    private FirebaseMessaging() {
        // This stub makes a new token in each process; the real token persists until it is
        // refreshed.
        token = UUID.randomUUID().toString();
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
