/*
 * Maps a signed-in Google account to its e-mail for RxJava map calls, and turns an account without
 * an e-mail into a RuntimeException that fails the stream.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.reactivex.functions.Function;

final class EmailExtractor<T, R> implements Function<T, R> {
    public static final EmailExtractor INSTANCE = new EmailExtractor();

    @Override
    public R apply(T value) {
        return (R) getEmail((GoogleSignInAccount) value);
    }

    public final String getEmail(GoogleSignInAccount account) {
        Intrinsics.checkParameterIsNotNull(account, "it");
        String email = account.getEmail();
        // A null e-mail counts as failure and is never passed on.
        if (email != null) {
            return email;
        }
        throw new RuntimeException("Could not get user email");
    }

    EmailExtractor() {
    }
}
