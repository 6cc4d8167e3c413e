/*
 * Works out the server URLs for the app's API endpoints and builds Retrofit clients for them. A
 * boolean preference can switch calls from the production host to a local test server, but only
 * when the caller passes realServer as true. createApi combines the endpoint URL, optional sign-in
 * token headers and the default timeout into an ErrorAwareApiConfig. That config parses error
 * bodies as ErrorGoogleAPI, and createApi returns its lazily built client.
 */
package com.fenvolia.taskerm.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.signin.SignInArgs;
import com.fenvolia.taskerm.signin.SignInHelper;
import com.fenvolia.taskerm.dialog.DialogRunner;

import okhttp3.Interceptor;

public final class ApiEndpointsKt {

    public static final boolean isUsingTestServer(Context receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        SharedPreferences preferencesSettings = DialogRunner.getPreferencesSettings(receiver);
        Intrinsics.checkExpressionValueIsNotNull(preferencesSettings, "preferencesSettings");
        // The default is false, so an unset preference means the production host.
        return DialogRunner.getBoolean(receiver, "PREF_IS_USING_TEST_SERVER", false, preferencesSettings);
    }

    private static final String getHostName(Context $receiver, boolean realServer) {
        // Picks the test host only when realServer is true and the preference is set. With
        // realServer false, the preference is ignored.
        return !realServer || !isUsingTestServer($receiver)?"apiserver":"testserver";
    }

    private static final String getBaseUrl(Context $receiver, boolean realServer) {
        // The test server runs on this machine, at the port that PREF_TEST_SERVER_PORT names.
        if (getHostName($receiver, realServer).equals("testserver")) {
            return "http://127.0.0.1:" + DialogRunner.getInt($receiver, "PREF_TEST_SERVER_PORT", 8089, DialogRunner.getPreferencesSettings($receiver)) + "/_ah/api/";
        }
        return (new StringBuilder()).append("https://").append(getHostName($receiver, realServer)).append(".example").append("/_ah/api/").toString();
    }

    private static final String getEndpointUrl(Context $receiver, String endpoint, boolean realServer) {
        return (new StringBuilder()).append(getBaseUrl($receiver, realServer)).append(endpoint).append("/v1/").toString();
    }

    public static final String resolveUrl(Context $receiver, String url) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(url, "url");
        boolean isEmpty;
        if(((CharSequence)url).length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        // Unlike getBaseUrl, this ignores realServer. It replaces only the first case-sensitive
        // "apiserver", and an empty url comes back unchanged without the preferences being read.
        return !isEmpty && isUsingTestServer($receiver)?StringsKt.replaceFirst(url, "apiserver", "testserver", false):url;
    }

    public static final <T> T createApi(Context context, Class<T> apiClass, String endpoint, boolean withGoogleSignIn, boolean realServer) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(apiClass, "apiClass");
        Intrinsics.checkParameterIsNotNull(endpoint, "endpoint");
        final String endpointUrl = getEndpointUrl(context, endpoint, realServer);
        // Token headers are attached only when withGoogleSignIn is true; null headers mean no
        // HeaderInterceptor. A fresh config is built here, so each call creates a new Retrofit
        // client.
        return (new ErrorAwareApiConfig<T, ErrorGoogleAPI>(apiClass, endpointUrl, ErrorGoogleAPI.class, (kotlin.jvm.functions.Function1) ErrorApiEndpointMessageMapper.instance, withGoogleSignIn ? SignInHelper.Companion.getTokenMap(context, new SignInArgs()) : null, new Interceptor[0], RetrofitBuilderKt.defaultTimeout())).getClient();
    }

    /* synthetic */ public static Object createApi(Context context, Class apiClass, String endpoint, boolean withGoogleSignIn, boolean realServer, int mask, Object marker) {
        boolean resolvedRealServer;
        // Bit 16 marks realServer as omitted, and it then defaults to true. The other arguments
        // are used as passed.
        if((mask & 16) != 0) {
            resolvedRealServer = true;
        } else {
            resolvedRealServer = realServer;
        }
        return createApi(context, apiClass, endpoint, withGoogleSignIn, resolvedRealServer);
    }

    /**
     * Maps a parsed ErrorGoogleAPI to its message. A null object gives null, which
     * ErrorHandlingCallAdapter replaces with "Unknown Error".
     */
    static final class ErrorApiEndpointMessageMapper extends Lambda implements kotlin.jvm.functions.Function1 {
        public static final ErrorApiEndpointMessageMapper instance = new ErrorApiEndpointMessageMapper();

        public final String getErrorMessage(ErrorGoogleAPI api) {
            return api != null ? api.getErrorMessage() : null;
        }

        ErrorApiEndpointMessageMapper() {
            super(1);
        }

        @Override
        public Object invoke(Object error) {
            return getErrorMessage((ErrorGoogleAPI) error);
        }
    }
}
