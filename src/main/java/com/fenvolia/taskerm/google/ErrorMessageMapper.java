package com.fenvolia.taskerm.google;

import c.f.a.b_2;
import c.f.b.m;

import com.fenvolia.taskerm.retrofit.ErrorGoogleAPI;

/**
 * Turns a parsed Google error body into its message text. It is the mapper handed to every client
 * that GoogleApis creates.
 */
final class ErrorMessageMapper extends m implements b_2 {
    public static final ErrorMessageMapper INSTANCE = new ErrorMessageMapper();

    /**
     * A null error body gives a null message rather than an exception.
     */
    public final String extractMessage(ErrorGoogleAPI errorGoogleAPI) {
        if (errorGoogleAPI != null) {
            return errorGoogleAPI.getErrorMessage();
        }
        return null;
    }

    ErrorMessageMapper() {
        super(1);
    }

    /**
     * Any value that is not an ErrorGoogleAPI fails here with a ClassCastException.
     */
    @Override
    public Object invoke(Object value) {
        return extractMessage((ErrorGoogleAPI) value);
    }
}
