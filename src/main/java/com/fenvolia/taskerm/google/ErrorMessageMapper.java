/*
 * Adapts an ErrorGoogleAPI error body into its message text as a one-argument function, so
 * GoogleApis can pass it to the error-aware client config.
 */
package com.fenvolia.taskerm.google;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.retrofit.ErrorGoogleAPI;

final class ErrorMessageMapper extends Lambda implements Function1 {
    public static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();

    public final String extractMessage(ErrorGoogleAPI errorGoogleAPI) {
        // A missing error body yields null rather than throwing.
        if (errorGoogleAPI != null) {
            return errorGoogleAPI.getErrorMessage();
        }
        return null;
    }

    ErrorMessageMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return extractMessage((ErrorGoogleAPI) value);
    }
}
