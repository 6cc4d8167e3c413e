/*
 * Runtime exception for a URL whose input stream could not be obtained. The message names the URL,
 * and the given stream is kept in a private field that has no getter.
 */
package com.fenvolia.taskerm.net;

import java.io.InputStream;

public final class InputStreamException extends RuntimeException{
    private final InputStream inputStream;

    public InputStreamException(String url, InputStream inputStreamError) {
        super("Couldn't get Input stream from " + url);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(inputStreamError, "inputStreamError");
        this.inputStream = inputStreamError;
    }
}
