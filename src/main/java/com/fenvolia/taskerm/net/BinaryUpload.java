/*
 * Sends a request body made of one raw stream, with no multipart framing. writeBody sets a default
 * Content-Type, opens the connection's output stream through the inherited helper, and copies the
 * argument's content stream into it with the StreamCopying default. The byte count from that copy
 * is what writeBody returns. The reported content length is the content's own length, so a null
 * length leaves it unknown.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class BinaryUpload<TArgs extends StreamContentRequest<TResult, TResultError>, TResult, TResultError extends ErrorInfo> extends BodyHttp<TArgs, TResult, TResultError> implements StreamCopying {
    public BinaryUpload(TArgs args) {
        super(args);
    }

    /**
     * Forwards to the StreamCopying default so the copy logic is shared; the count it returns
     * becomes the body size reported by writeBody.
     */
    public long writeTo(OutputStream out, InputStream in, Long size, ProgressListener listener, boolean closeStreams) throws IOException {
        return StreamCopying.DefaultImpls.writeTo(this, out, in, size, listener, closeStreams);
    }

    @Override
    protected long writeBody(HttpURLConnection connection, boolean closeStreams) throws IOException {
        OutputStream outputStream = null;
        long total = 0;
        try {
            // A Content-Type already set on the connection is kept, and only a missing one gets
            // the generic binary type. It has to be set here, before the output stream is opened,
            // because HttpURLConnection rejects request properties once connected.
            if (!hasContentTypeHeader(connection)) {
                connection.setRequestProperty(NetUtils.getContentTypeHeaderName(), "application/octet-stream");
            }
            outputStream = openOutputStream(connection, closeStreams);
            OutputStream os = outputStream;
            total = 0 + writeTo(os, getArgs().getContent().getStream(), getArgs().getContent().getLength(), getArgs().getProgressListener(), closeStreams);
            return total;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            // When closeStreams is false the copy leaves the source open, so it is closed here.
            // Both closes run even if the copy throws.
            if (!closeStreams) {
                getArgs().getContent().getStream().close();
            }
        }
    }

    @Override
    public Long getContentLength() {
        return getArgs().getContent().getLength();
    }
}
