// Stand-in for com.google.android.gms:play-services-auth (Google sign-in can't run here):
// GoogleSignInClient. Its sign-in intent (ACTION_SIGN_IN, carrying what the options ask for) is
// answered by whoever handles it, with GoogleSignIn.EXTRA_ID_TOKEN in the result data; sign-out and
// revoke complete at once and are counted in signOutCalls / revokeAccessCalls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";

    public static int signOutCalls;
    public static int revokeAccessCalls;

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail);
    }

    public Task<Void> signOut() {
        signOutCalls++;
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        revokeAccessCalls++;
        return Tasks.forResult(null);
    }
}
