// Stand-in for com.google.android.gms:play-services-base (AAR): GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

/**
 * Carries nothing but the email.
 */
public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
