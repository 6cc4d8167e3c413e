/*
 * Serves one HTTP exchange over an accepted socket, in a fixed order. respond parses the request
 * through readRequest and readBody, then blocks on the caller's Single for the answer.
 * writeResponse then sends the answer, and the socket is closed. The only state is the socket and
 * the file provider, both fixed at construction. If getting the answer fails or times out, the
 * client still gets a 500 or 408 reply.
 */
package com.fenvolia.taskerm.net.http;

import com.fenvolia.taskerm.net.server.HttpResponseBody;
import com.fenvolia.taskerm.util.DelimitedInputReader;

import io.reactivex.Single;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.fenvolia.taskerm.util.TaskerApp;

/**
 * One accepted client: reads its request, waits for the answer and writes it back, then closes
 * the socket. Request contents of a text type become a TextBody; any other content is saved to the
 * file that the file provider gives for the request id, and becomes a FileBody.
 */
final class HttpConnection {
    /** The request line and headers may not be longer than this. */
    private static final int MAX_HEADER_BYTES = 64 * 1024;

    /**
     * Owned by this connection: respond closes it once, after writing or on any exception.
     */
    private final Socket socket;
    /**
     * Maps a request id to the file where a non-text body is stored.
     */
    private final Function1<String, File> fileProvider;

    HttpConnection(Socket socket, Function1<String, File> fileProvider) {
        this.socket = socket;
        this.fileProvider = fileProvider;
    }

    public final void respond(Function1<HttpServerRequest, Single<HttpServerResponse>> getResponse) throws IOException {
        try {
            HttpServerRequest request = readRequest();
            HttpServerResponse response;
            try {
                // blockingGet waits on the calling thread, and RxJava hands a checked exception
                // such as TimeoutException over wrapped in a RuntimeException, which is why the
                // cause is tested as well.
                response = getResponse.invoke(request).blockingGet();
            } catch (Throwable e) {
                boolean timedOut = e instanceof TimeoutException || e.getCause() instanceof TimeoutException;
                HttpLog.log(timedOut ? "No response given in time for " + request.getId() : "Couldn't get response for " + request.getId(), e);
                // Any failure still answers the client: 408 when it timed out, otherwise 500, both
                // without a body.
                response = new HttpServerResponse(timedOut ? HttpStatusCode._408.getCode() : HttpStatusCode._500.getCode());
            }
            writeResponse(response);
        } finally {
            // Runs even when reading or writing throws, so no socket stays open; each connection
            // carries a single request.
            socket.close();
        }
    }

    private HttpServerRequest readRequest() throws IOException {
        // The listener ignores whatever messages the reader passes to it.
        DelimitedInputReader reader = new DelimitedInputReader(socket.getInputStream(), MAX_HEADER_BYTES, 8192, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String message) {
                return Unit.INSTANCE;
            }
        });
        // A fresh random id for each request, used in the log and as the key the file provider
        // gets for a stored body.
        String id = UUID.randomUUID().toString();
        // "GET /path HTTP/1.1"; an empty line leaves the method null.
        String requestLine = LineReaderKt.readLine(reader);
        // Trimming and splitting on single spaces turns "get /a HTTP/1.1" into method "GET" and
        // target "/a". A blank line splits into one empty part, so the method is null and the
        // target falls back to "/". Locale.US keeps upper-casing independent of the device
        // language.
        String[] parts = requestLine.trim().split(" ");
        String method = parts.length > 0 && !parts[0].isEmpty() ? parts[0].toUpperCase(Locale.US) : null;
        String target = parts.length > 1 ? parts[1] : "/";

        HttpHeaders headers = new HttpHeaders();
        // The header block runs until the first empty line. Lines with no name before a colon are
        // skipped, and a repeated name keeps only its last value.
        if (method != null) {
            while (true) {
                String line = LineReaderKt.readLine(reader);
                if (line.isEmpty()) {
                    break;
                }
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        HttpLog.log("Request " + id + ": " + method + " " + target);
        // The body is read from the same reader, after the blank line that ends the headers.
        return new HttpServerRequest(id, method, headers, readBody(id, reader, headers));
    }

    private HttpBody<?> readBody(String id, DelimitedInputReader reader, HttpHeaders headers) throws IOException {
        long length = parseLength(header(headers, "Content-Length"));
        // A missing, unparseable, zero or negative Content-Length means no body, and the request's
        // body is null.
        if (length <= 0) {
            return null;
        }
        // Clamped before the int cast, which would otherwise wrap a length above 2147483647 to a
        // wrong value.
        reader.setMaxBytes((int) Math.min(length, Integer.MAX_VALUE));
        // A missing Content-Type also counts as text.
        if (isText(header(headers, "Content-Type"))) {
            return new TextBody(headers, new String(reader.readAll(), StandardCharsets.UTF_8));
        }
        File file = fileProvider.invoke(id);
        // The file is overwritten and closed before the FileBody refers to it.
        try (OutputStream out = new FileOutputStream(file)) {
            reader.transferTo(out);
        }
        return new FileBody(headers, file);
    }

    private void writeResponse(HttpServerResponse response) throws IOException {
        HttpResponseBody body = response.getBody();
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.getStatusCode()).append(' ').append(reasonFor(response.getStatusCode())).append("\r\n");
        // Browsers may call the server from other pages.
        head.append("Access-Control-Allow-Origin: *\r\n");
        head.append("Access-Control-Allow-Methods: *\r\n");
        head.append("Access-Control-Allow-Headers: *\r\n");
        // Matches respond closing the socket after this one response.
        head.append("Connection: close\r\n");
        if (body != null) {
            if (body.getContentType() != null) {
                head.append("Content-Type: ").append(body.getContentType()).append("\r\n");
            }
            for (Map.Entry<String, String> header : body.getHeaders().entrySet()) {
                head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        // Content-Length comes from the body's getLength, or 0 without a body; the blank line
        // after it ends the header block.
        head.append("Content-Length: ").append(body != null ? body.getLength() : 0).append("\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (body != null) {
            body.writeTo(out);
        }
        // Required: closing the socket in respond doesn't flush this buffered wrapper, so bytes
        // still buffered would be lost.
        out.flush();
    }

    private static String reasonFor(int code) {
        // A code missing from the enum, such as 418, gets an empty reason, so the status line ends
        // in a space.
        for (HttpStatusCode status : HttpStatusCode.values()) {
            if (status.getCode() == code) {
                return TaskerApp.getAppContext().getString(status.getDescriptionResId());
            }
        }
        return "";
    }

    /** Header names are matched ignoring case. */
    private static String header(HttpHeaders headers, String name) {
        // Linear scan; when names differ only in case, the first in insertion order wins.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    private static long parseLength(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12; text such as "abc" gives 0 and
            // so no body.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isText(String contentType) {
        if (contentType == null) {
            return true;
        }
        String type = contentType.toLowerCase(Locale.US);
        int semi = type.indexOf(';');
        String base = (semi >= 0 ? type.substring(0, semi) : type).trim();
        // "application/json; charset=utf-8" and "image/svg+xml" count as text, while "image/png"
        // is saved to a file. The xml tests look only at the part before ';'.
        return type.startsWith("text/") || type.contains("json") || base.endsWith("/xml") || base.endsWith("+xml") || type.contains("x-www-form-urlencoded");
    }
}
