// Stand-in for com.google.android.gms:play-services-auth-base (AAR): GoogleAuthUtil, as on a device with
// one Google account: that account (GoogleSignIn.ACCOUNT) gets a fresh access token for any scope, any
// other account name is refused.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (!GoogleSignIn.ACCOUNT.equals(accountName)) throw new GoogleAuthException("BadUsername: no account " + accountName + " on the device");
        return "ya29." + UUID.randomUUID();
    }
}
