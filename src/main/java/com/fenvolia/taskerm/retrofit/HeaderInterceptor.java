/*
 * An OkHttp interceptor that copies headers from a Single onto every outgoing request before
 * passing it down the chain.
 */
package com.fenvolia.taskerm.retrofit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import io.reactivex.Single;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class HeaderInterceptor implements Interceptor {

    private final Single<HashMap<String, String>> customHeaders;

    public HeaderInterceptor(Single<HashMap<String, String>> customHeaders) {
        this.customHeaders = customHeaders;
    }


    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        final Request request = chain.request();
        // Blocks the calling network thread until the Single emits, once per request. A Single
        // that re-runs its source, such as a token lookup, is therefore consulted each time, and
        // an error it signals is thrown here and fails the call.
        HashMap<String, String> headers = this.customHeaders.blockingGet();
        final Request.Builder builder = request.newBuilder();
        Set set = ((Map) headers).entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry it = (Map.Entry) iterator.next();
            // header replaces any existing value of the same name rather than adding a second one.
            builder.header((String) it.getKey(), (String) it.getValue());
        }

        final Response proceed = chain.proceed(builder.build());
        Intrinsics.checkExpressionValueIsNotNull(proceed, "chain.proceed(builder.build())");
        return proceed;
    }
}
