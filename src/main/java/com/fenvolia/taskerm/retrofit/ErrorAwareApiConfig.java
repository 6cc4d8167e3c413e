package com.fenvolia.taskerm.retrofit;

import d.t;

import io.reactivex.Single;

import java.util.HashMap;

/**
 * Adds error decoding. A failed call's body is read as errorClass, and errorMessageGetter turns
 * that into the message text.
 */
public class ErrorAwareApiConfig<T,TError> extends ApiClientConfig<T> {
    private final Class<TError> errorClass;
    private final c.f.a.b_2<TError, String> errorMessageGetter;

    public final Class<TError> getErrorClass() {
        return errorClass;
    }

    public final c.f.a.b_2<TError, String> getErrorMessageGetter() {
        return errorMessageGetter;
    }

    public ErrorAwareApiConfig(Class<T> apiClass, String baseUrl, Class<TError> errorClass, c.f.a.b_2<? super TError, String> errorMessageGetter, Single<HashMap<String, String>> headers, t[] interceptors, Timeout timeout) {
        super(apiClass, baseUrl, headers, interceptors, timeout);

        this.errorClass = errorClass;
        // Unchecked narrowing of a getter typed for any supertype. This is sound because it only
        // receives objects decoded as errorClass.
        this.errorMessageGetter = (c.f.a.b_2<TError, String>) errorMessageGetter;
    }
}
