/*
 * Base for HTTP calls that send a request body. sendBody skips GET requests; otherwise it calls
 * the subclass's writeBody twice: first in a length-only pass that gets no output stream, then for
 * real. The length from the first pass sets the streaming length and the progress total before the
 * connection's output stream is opened. Subclasses supply writeBody and getContentLength, and
 * checked exceptions leave through rethrow without being wrapped.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ProgressListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public abstract class BodyHttp<TArgs extends HttpRequest<TResult,TResultError>,TResult,TResultError extends ErrorInfo> extends Http<TArgs,TResult,TResultError> {
    /**
     * Returns null when onlyCheckLength is true, so a measuring pass never calls getOutputStream.
     * Calling it would connect the request and make a later setFixedLengthStreamingMode fail.
     */
    protected final OutputStream openOutputStream(HttpURLConnection receiver$0, boolean onlyCheckLength) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
            if (!onlyCheckLength) {
                return receiver$0.getOutputStream();
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void sendBody(HttpURLConnection receiver$0) {
        try {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
            // The method is compared exactly, so only "GET" skips the body and "get" would not.
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.getArgs().getMethod(), (Object) "GET")) {
                return;
            }
            if (getContentLength() != null) {
                // Length pass: writeBody measures without writing. A result of 0 leaves streaming
                // mode unset and sets no progress total.
                Long contentLength = this.writeBody(receiver$0, true);
                if (contentLength.longValue() != 0L) {
                    // This has to run before the real write opens the output stream, because
                    // HttpURLConnection rejects this call once it is connected.
                    receiver$0.setFixedLengthStreamingMode(contentLength.longValue());
                    ProgressListener progressListener = this.getArgs().getProgressListener();
                    if (progressListener != null) {
                        progressListener.setTotal(contentLength);
                    }
                }
            }
            ProgressListener progressListener = this.getArgs().getProgressListener();
            if (progressListener != null) {
                // Progress is reset to 0 right before the real write, whether or not a total was
                // set.
                progressListener.setProgress(0L);
            }
            this.writeBody(receiver$0, false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the body length: measured when $onlyCheckLength is true, written otherwise. sendBody
     * uses the measured value as the fixed streaming length.
     */
    protected abstract long writeBody(HttpURLConnection $receiver,boolean $onlyCheckLength) throws IOException;

    /**
     * A null result skips the length pass and fixed-length streaming entirely.
     */
    public abstract Long getContentLength();

    public BodyHttp(TArgs args) {
        super(args);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(args, "args");
    }

    // Lets checked exceptions through without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
