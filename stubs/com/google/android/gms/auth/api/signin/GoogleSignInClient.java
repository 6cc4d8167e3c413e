// Stand-in for com.google.android.gms:play-services-auth (AAR): GoogleSignInClient, as on a device with
// one Google account (GoogleSignIn.ACCOUNT): silent sign-in signs that account in (unless the options
// ask for another), sign-out forgets it. The sign-in intent is the account chooser's; its result names
// the chosen account (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String wanted = options.accountName;
        if (wanted != null && !wanted.equals(GoogleSignIn.ACCOUNT)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        GoogleSignIn.store(context, GoogleSignIn.ACCOUNT);
        return Tasks.forResult(new GoogleSignInAccount(GoogleSignIn.ACCOUNT));
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(context, null);
        return Tasks.forResult(null);
    }
}
