// Stand-in for com.google.android.gms:play-services-auth (Google sign-in can't run here):
// GoogleSignInAccount, the signed-in account as the answer to the sign-in intent gave it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
