package com.fenvolia.taskerm.google;

import android.content.Context;

import c.f.a.b_2;
import c.f.b.l;

import com.fenvolia.taskerm.retrofit.ErrorAwareApiConfig;
import com.fenvolia.taskerm.retrofit.ErrorGoogleAPI;
import com.fenvolia.taskerm.signin.SignInHelper;

/**
 * Builds a Retrofit client for a Google API that authenticates with an access token for the given
 * account and scopes. Error bodies are parsed as ErrorGoogleAPI.
 */
public final class GoogleApis {
    public static final <T> T create(Context context, Class<T> apiClass, String baseUrl, String account, String[] scopes) {
        l.b(context, "context");
        l.b(apiClass, "apiClass");
        l.b(baseUrl, "baseUrl");
        l.b(account, "account");
        l.b(scopes, "scopes");
        // The client is configured only once. Later calls reuse it and do not fetch the token
        // again.
        return new ErrorAwareApiConfig<>(apiClass, baseUrl, ErrorGoogleAPI.class,
                (b_2) ErrorMessageMapper.INSTANCE,
                SignInHelper.INSTANCE.getAccessToken(
                        context, account, true, scopes), null, null, 96, null).getClient();
    }
}
