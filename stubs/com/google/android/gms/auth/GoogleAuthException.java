// Stand-in for com.google.android.gms:play-services-auth-base (AAR): GoogleAuthException.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
