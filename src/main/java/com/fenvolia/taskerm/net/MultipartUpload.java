/*
 * Builds and sends a multipart body in which a request's text body and a content stream share one
 * HTTP request. writeBody sets the Content-Type header, opens the connection stream and hands off
 * to writeParts, which picks one of two layouts depending on whether the content has a name. Each
 * helper writes directly to the stream and returns how many bytes it wrote, and callers add these
 * up, so writeBody returns the total body size. Form fields share one running counter with a local
 * writer class, while file data is copied through the StreamCopying default.
 */
package com.fenvolia.taskerm.net;

import android.net.Uri;

import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ProgressListener;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import net.ixletro.android.taskerm.TaskerUtil;

public final class MultipartUpload<TResult, TResultError extends ErrorInfo> extends StringBodyHttp<ContentRequest<TResult, TResultError>, TResult, TResultError> implements StreamCopying {
    /**
     * Taken from the content's validator at construction and handed out by getReporter.
     */
    private final SimpleResult resultReporter;

    public MultipartUpload(ContentRequest<TResult, TResultError> args) {
        super(args);
        this.resultReporter = args.getContent().getValidator();
    }

    public long writeTo(OutputStream out, InputStream in, Long size, ProgressListener listener, boolean closeStreams) throws IOException {
        return StreamCopying.DefaultImpls.writeTo(this, out, in, size, listener, closeStreams);
    }

    @Override
    protected SimpleResult getReporter() {
        return this.resultReporter;
    }

    @Override
    public Long getContentLength() {
        // Adds the text body's character count to the stream length. An unknown stream length
        // makes the whole length unknown (null).
        Long fileSize = getArgs().getContent().getLength();
        if (fileSize != null) {
            return fileSize.longValue() + ((long) getArgs().getBodyString().length());
        }
        return null;
    }

    @Override
    protected long writeBody(HttpURLConnection connection, boolean closeStreams) throws IOException {
        OutputStream outputStream = null;
        try {
            String body = getArgs().getBodyString();
            // The header is derived from the content's name and must be set before the output
            // stream is opened, since request properties can't change after that.
            NetUtils.setContentTypeHeader(connection, getArgs().getContent().getName());
            outputStream = openOutputStream(connection, closeStreams);
            OutputStream os = outputStream;
            return writeParts(os, body, 0, closeStreams);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            // When closeStreams is false the copy leaves the source stream open, so it is closed
            // here whether the body was written or failed.
            if (!closeStreams) {
                getArgs().getContent().getStream().close();
            }
        }
    }

    private final long writeParts(OutputStream os, String body, long initialTotal, boolean closeStreams) throws IOException {
        long total;
        StreamSource content = getArgs().getContent();
        String contentName = content.getName();
        boolean nameEmpty = contentName == null || contentName.length() == 0;
        if (nameEmpty) {
            // without a field name the body goes in its own part, followed by the raw stream
            total = initialTotal + NetUtils.writeBoundary(os);
            HashMap headers = getArgs().getHeaders();
            // The body part's type comes from a Content-Type entry in the request's own headers,
            // or is null when there is no headers map. The order is: boundary, body, boundary,
            // binary part, end boundary.
            total = total + NetUtils.writeStringPart(os, body, headers != null ? (String) headers.get(NetUtils.getContentTypeHeaderName()) : null) + NetUtils.writeBoundary(os) + writeBinaryPart(os, closeStreams) + NetUtils.writeEndBoundary(os);
        } else {
            // With a name, the body becomes form fields and the content follows them as a file
            // part under that name.
            total = initialTotal + writeFormFields(os, body);
            // A file upload uses the file's own name as the filename, and any other content reuses
            // the field name. For example, a FileUpload of report.pdf under name "doc" yields name
            // "doc" and filename "report.pdf".
            String contentFileName = content instanceof FileUpload ? ((FileUpload) content).getFile().getName() : contentName;
            total = total + writeFilePart(os, contentName, contentFileName, closeStreams) + NetUtils.writeEndBoundary(os) + NetUtils.writeNewLine(os);
        }
        return total;
    }

    private final long writeFormFields(final OutputStream os, String body) {
        // The counter is a LongRef so the local writer class can add to it. Its value also decides
        // whether a leading line break is needed.
        final Ref.LongRef total = new Ref.LongRef();
        total.element = 0L;
        final class FieldWriter extends Lambda implements Function2 {
            FieldWriter() {
                super(2);
            }

            @Override
            public Object invoke(Object key, Object value) {
                writeField((String) key, (String) value);
                return Unit.INSTANCE;
            }

            public final void writeField(String key, String value) {
                // every field after the first starts on a new line
                if (total.element > 0L) {
                    total.element += NetUtils.writeNewLine(os);
                }
                total.element += NetUtils.writeBoundary(os);
                // No filename is passed, so each field part has only a name, and its type is
                // always text/plain.
                total.element += writeFormField(os, key, null);
                total.element += writeFileContent(os, "text/plain");
                total.element += NetUtils.writeNewLine(os);
                total.element += NetUtils.writeText(os, value);
            }
        }
        FieldWriter fieldWriter = new FieldWriter();
        // the body is parsed as a query string; each parameter becomes a form field
        HashMap<String, String> map = ResourceStrings.getQueryParameters((Uri) ResourceStrings.tryOrNull(null, new QueryUriProvider(body), 1, null));
        // "a=1&b=2" yields fields a and b in HashMap iteration order, which need not match the
        // body. Text with no query parameters falls back to one field named "body" that holds the
        // whole body.
        if (map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                fieldWriter.writeField(entry.getKey(), entry.getValue());
            }
        } else {
            fieldWriter.writeField("body", body);
        }
        // A final line break ends the last field's value before the file part's boundary.
        total.element += NetUtils.writeNewLine(os);
        return total.element;
    }

    private final long writeFormField(OutputStream os, String name, String filename) {
        // For name "doc" and filename "a.pdf" this writes Content-Disposition: form-data;
        // name="doc"; filename="a.pdf" followed by a line break.
        long total = NetUtils.writeText(os, "Content-Disposition: form-data; name=\"" + name + '\"');
        if (filename != null) {
            total += NetUtils.writeText(os, "; filename=\"" + filename + '\"');
        }
        return total + NetUtils.writeNewLine(os);
    }

    /**
     * Writes at most one Content-Type line and returns its bytes, or 0 when nothing is written.
     */
    private final long writeFileContent(OutputStream os, String contentType) {
        Ref.LongRef total = new Ref.LongRef();
        total.element = 0L;
        ContentTypeWriter contentTypeWriter = new ContentTypeWriter(os, total);
        // An explicit type wins. Otherwise a FileUpload gets the MIME type looked up from its
        // file, and other content, or a file with no known type, gets no Content-Type line.
        if (contentType != null) {
            return contentTypeWriter.writeContentType(contentType);
        }
        if (!(getArgs().getContent() instanceof FileUpload)) {
            return total.element;
        }
        String fileType = TaskerUtil.getMimeType(((FileUpload) getArgs().getContent()).getFile());
        if (!(fileType == null || fileType.length() == 0)) {
            return contentTypeWriter.writeContentType(fileType);
        }
        return total.element;
    }

    private final long writeFilePart(OutputStream os, String name, String filename, boolean closeStreams) throws IOException {
        // Writes the boundary, the disposition, an optional type line and the binary
        // transfer-encoding line, then two line breaks. The second break leaves the blank line
        // that ends the part headers, and the stream copy follows it.
        return (((NetUtils.writeBoundary(os) + writeFormField(os, name, filename)) + writeFileContent(os, null)) + NetUtils.writeText(os, "Content-Transfer-Encoding: binary")) + NetUtils.writeNewLine(os) + NetUtils.writeNewLine(os) + writeTo(os, getArgs().getContent().getStream(), getArgs().getContent().getLength(), getArgs().getProgressListener(), closeStreams);
    }

    private final long writeBinaryPart(OutputStream os, boolean closeStreams) throws IOException {
        // A fixed octet-stream header and a blank line, then the raw stream copy. It is used only
        // when the content has no name.
        return ((NetUtils.writeText(os, "Content-Type: application/octet-stream") + NetUtils.writeNewLine(os)) + NetUtils.writeNewLine(os)) + writeTo(os, getArgs().getContent().getStream(), getArgs().getContent().getLength(), getArgs().getProgressListener(), closeStreams);
    }
}
