// Stand-in for com.google.android.gms:play-services-auth (AAR): GoogleSignIn, as on a device with one
// Google account (ACCOUNT). The signed-in account is kept in the app's "com.google.android.gms.signin"
// preferences, as Play services keeps it; a sign-in result intent names the chosen account in its
// "googleSignInAccount" extra, as the account chooser hands it back.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The device's one Google account. */
    public static final String ACCOUNT = "user@gmail.com";
    static final String EXTRA_ACCOUNT = "googleSignInAccount";
    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED: the chooser came back without an account. */
    static final int SIGN_IN_CANCELLED = 12501;
    private static final String PREFS = "com.google.android.gms.signin";
    private static Context lastContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String email = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EXTRA_ACCOUNT, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        lastContext = context.getApplicationContext();
        return new GoogleSignInClient(lastContext, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (email == null) return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        if (lastContext != null) store(lastContext, email);
        return Tasks.forResult(new GoogleSignInAccount(email));
    }

    static void store(Context context, String email) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(EXTRA_ACCOUNT, email).commit();
    }
}
