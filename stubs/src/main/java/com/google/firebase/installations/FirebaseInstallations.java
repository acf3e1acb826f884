// Stand-in for com.google.firebase:firebase-installations (Firebase can't be reached here):
// FirebaseInstallations hands out this installation's id, made once and kept by the process-wide instance.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseInstallations {
    private static FirebaseInstallations instance;
    private final String id;

    private FirebaseInstallations() {
        // This stub makes a new id in each process; the real id persists across app restarts.
        id = UUID.randomUUID().toString();
    }

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) instance = new FirebaseInstallations();
        return instance;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }
}
