/*
 * Creates a StreamLineReader for the stream and starts it before returning, so a later awaitLines
 * on the result blocks until the whole stream is read.
 */
package com.fenvolia.taskerm.shell;

import android.content.Context;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

public final class StreamLineReaders {
    public static final StreamLineReader startLineReader(InputStream inputStream, Context context) {
        Intrinsics.checkParameterIsNotNull(inputStream, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");
        StreamLineReader reader = new StreamLineReader(context, inputStream);
        reader.start();
        return reader;
    }

}
