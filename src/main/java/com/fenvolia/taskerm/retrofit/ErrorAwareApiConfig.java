/*
 * Extends the client config with the class that HTTP error bodies are parsed into and a function
 * that pulls a message out of the parsed object. ErrorHandlingCallAdapter looks for this subtype
 * and only then converts failed responses into HandledApiException.
 */
package com.fenvolia.taskerm.retrofit;

import okhttp3.Interceptor;

import io.reactivex.Single;

import java.util.HashMap;

public class ErrorAwareApiConfig<T,TError> extends ApiClientConfig<T> {
    private final Class<TError> errorClass;
    private final kotlin.jvm.functions.Function1<TError, String> errorMessageGetter;

    public final Class<TError> getErrorClass() {
        return errorClass;
    }

    public final kotlin.jvm.functions.Function1<TError, String> getErrorMessageGetter() {
        return errorMessageGetter;
    }

    public ErrorAwareApiConfig(Class<T> apiClass, String baseUrl, Class<TError> errorClass, kotlin.jvm.functions.Function1<? super TError, String> errorMessageGetter, Single<HashMap<String, String>> headers, Interceptor[] interceptors, Timeout timeout) {
        super(apiClass, baseUrl, headers, interceptors, timeout);

        this.errorClass = errorClass;
        // The cast is unchecked at runtime. A function that accepts a supertype of TError also
        // accepts TError.
        this.errorMessageGetter = (kotlin.jvm.functions.Function1<TError, String>) errorMessageGetter;
    }

    // Defaults: bit 32 gives no interceptors, bit 64 the default timeout
    public ErrorAwareApiConfig(Class<T> apiClass, String baseUrl, Class<TError> errorClass, kotlin.jvm.functions.Function1<? super TError, String> errorMessageGetter, Single<HashMap<String, String>> headers, Interceptor[] interceptors, Timeout timeout, int mask, Object marker) {
        // For example, mask 96 replaces both the interceptors and the timeout, while mask 0 keeps
        // the passed values. Other bits do not affect these two arguments.
        this(apiClass, baseUrl, errorClass, errorMessageGetter, headers, (mask & 32) != 0 ? new Interceptor[0] : interceptors, (mask & 64) != 0 ? RetrofitBuilderKt.defaultTimeout() : timeout);
    }
}
