/*
 * Builds a typed Retrofit client for a Google REST API. The interface class and base URL go to
 * ErrorAwareApiConfig together with ErrorGoogleAPI as the error body type, ErrorMessageMapper to
 * pull the message out of it, and the token map SignInHelper returns for the account and scopes.
 */
package com.fenvolia.taskerm.google;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.retrofit.ErrorAwareApiConfig;
import com.fenvolia.taskerm.retrofit.ErrorGoogleAPI;
import com.fenvolia.taskerm.signin.SignInHelper;

public final class GoogleApis {
    public static final <T> T create(Context context, Class<T> apiClass, String baseUrl, String account, String[] scopes) {
        // Every argument must be non-null, and a null one throws before any token lookup starts.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(apiClass, "apiClass");
        Intrinsics.checkParameterIsNotNull(baseUrl, "baseUrl");
        Intrinsics.checkParameterIsNotNull(account, "account");
        Intrinsics.checkParameterIsNotNull(scopes, "scopes");
        return new ErrorAwareApiConfig<T, ErrorGoogleAPI>(apiClass, baseUrl, ErrorGoogleAPI.class,
                (Function1) ErrorMessageMapper.INSTANCE,
                SignInHelper.Companion.getTokenMapByAccount(
                        context, account, true, scopes), null, null, 96, null).getClient();
    }
}
