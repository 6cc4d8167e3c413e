// Stand-in for com.google.android.gms:play-services-auth-base (AAR): GoogleAuthUtil. Like a device
// without the services, no token can be had.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Can't get a token for " + scope + ": account services not available");
    }
}
