/*
 * Implements HttpAuthenticator for username/password access. prepareAuth encodes the stored
 * credentials with the interface's default encodeCredentials and turns them into a basic-auth
 * header pair through NetUtils. It then emits a HeaderAuth that writes that header into a
 * request's header map. No network call is made, so the Single succeeds at once and timeoutMs has
 * no effect.
 */
package com.fenvolia.taskerm.net.auth;

import com.fenvolia.taskerm.net.NetUtils;

import io.reactivex.Single;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class BasicAuthRequest implements HttpAuthenticator {
    private final String password;
    private final String username;

    public String encodeCredentials(String user, String pass) {
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(pass, "pass");
        // Forwards to the interface's shared default, so the encoding itself is defined there.
        return HttpAuthenticator.DefaultImpls.encodeCredentials(this, user, pass);
    }

    @Override
    public Single<HeaderModifier> prepareAuth(long timeoutMs) {
        // The username goes first and the password second, which is the parameter order of
        // encodeCredentials.
        String encodeCredentials = encodeCredentials(this.username, this.password);
        Intrinsics.checkExpressionValueIsNotNull(encodeCredentials, "encoded");
        Pair<String, String> basicAuthHeader = NetUtils.basicAuthHeader(encodeCredentials);
        Single just = Single.just(new HeaderAuth(basicAuthHeader));
        Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(object : Htt\u2026\n            }\n        })");
        return just;
    }

    public BasicAuthRequest(String username, String password) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.username = username;
        this.password = password;
    }
}
