/*
 * Holds the default body of writeTo for StreamCopying implementers, as a static helper that takes
 * the implementer as its first argument.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.ProgressListener;
import com.fenvolia.taskerm.util.ResourceStrings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCopying {
    public final static class DefaultImpls{
        public static  long writeTo(StreamCopying copying, OutputStream outputStream,InputStream stream, Long maxLength,ProgressListener progressListener, boolean onlyLength) throws IOException {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(stream, "stream");
            // Length-only path: returns maxLength, or 0 when it is null, without reading the
            // stream. Example: onlyLength true and maxLength 1024 returns 1024.
            long result = maxLength != null ? maxLength.longValue() : 0L;
            if (outputStream == null || onlyLength){
                return result;
            } else {
                // maxLength is not passed to the copy. The returned count comes from copyTo, which
                // also receives progressListener.
                return ResourceStrings.copyTo(stream, outputStream, progressListener, 0, 4, null);
            }
        }
    }
}
