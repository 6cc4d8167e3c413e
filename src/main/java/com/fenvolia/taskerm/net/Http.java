/*
 * Wraps a blocking request in a Single that runs on the IO scheduler, so nothing is sent until
 * subscription and each subscription opens its own connection. The request object supplies the
 * URL, method, headers, a token Single, stored cookies, a connection hook, the result converter
 * and the error class. Subclasses plug in through getReporter, which is checked first, and
 * sendBody, which is called once the connection is fully set up. A response code of 400 or more
 * becomes an exception built from the error stream, and any other code goes through the result
 * converter. Once sending starts, the connection is disconnected whatever the outcome.
 */
package com.fenvolia.taskerm.net;

import android.webkit.CookieManager;

import com.fenvolia.taskerm.json.GsonHolder;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ProgressListener;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.StringConverter;

import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one HttpRequest over HttpURLConnection: headers, the access token, cookies, the body that
 * subclasses send, then the response read into the request's result class, or its error body
 * into the error class.
 */
public class Http<TArgs extends HttpRequest<TResult, TResultError>, TResult, TResultError extends ErrorInfo> {
    /**
     * Gives Kotlin callers Http.Companion.toSingle.
     */
    public static final Companion Companion = new Companion();

    private final TArgs args;

    public Http(TArgs args) {
        this.args = args;
    }

    public final TArgs getArgs() {
        return this.args;
    }

    public static <TResult> Single<TResult> toSingle(Http<?, TResult, ?> http) {
        return http.execute(null);
    }

    /** Bit 1 leaves out the response info. */
    public static <TResult> Single<TResult> toSingle(Http<?, TResult, ?> http, ResponseInfo responseInfo, int mask, Object marker) {
        // Bit 1 of mask set means the caller left responseInfo at its default of null; marker is
        // not read.
        return http.execute((mask & 1) != 0 ? null : responseInfo);
    }

    /** Runs the request in the background; the response's code, headers, length and cookies go into responseInfo when given. */
    public Single<TResult> execute(final ResponseInfo responseInfo) {
        // fromCallable defers run until subscription, and any exception thrown inside becomes the
        // Single's error.
        return Single.fromCallable(() -> run(responseInfo)).subscribeOn(Schedulers.io());
    }

    /** A check that must pass before anything is sent, such as the content being readable; none here. */
    protected SimpleResult getReporter() {
        return null;
    }

    /** Writes the request body; plain requests have none. */
    public void sendBody(HttpURLConnection connection) throws Exception {
    }

    protected final boolean hasContentType(HttpURLConnection connection) {
        return connection.getRequestProperty(NetUtils.getContentTypeHeader()) != null;
    }

    protected final boolean hasContentTypeHeader(HttpURLConnection connection) {
        return hasContentType(connection);
    }

    private TResult run(ResponseInfo responseInfo) throws Exception {
        SimpleResult check = getReporter();
        // A failed check stops everything before a connection is opened, and its message becomes
        // the error.
        if (check != null && !check.isSuccess()) throw new RuntimeException(check.getErrorMessage());
        HttpRequest<TResult, TResultError> request = this.args;
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setInstanceFollowRedirects(request.isAllowRedirects());
        HashMap<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // The token Single is awaited with blockingGet on this IO thread. Its value goes out as a
        // Bearer Authorization header, replacing any Authorization value from the headers map.
        if (request.getBodySingle() != null) {
            connection.setRequestProperty("Authorization", "Bearer " + request.getBodySingle().blockingGet());
        }
        // Stored cookies are sent only when keepCookies is set: a=1 and b=2 become "a=1; b=2",
        // which replaces any Cookie header from the map.
        if (request.getKeepCookies()) {
            Cookies cookies = request.getCookies();
            if (cookies != null && cookies.getCount() > 0) {
                StringBuilder cookieHeader = new StringBuilder();
                for (HttpCookie cookie : cookies.getCookies()) {
                    if (cookieHeader.length() > 0) cookieHeader.append("; ");
                    cookieHeader.append(cookie.getName()).append('=').append(cookie.getValue());
                }
                connection.setRequestProperty("Cookie", cookieHeader.toString());
            }
        }
        // The configurer runs after every built-in property is set, so it can change any of them.
        if (request.getConnectionConfigurer() != null) request.getConnectionConfigurer().invoke(connection);
        // Every method except an exact "GET" is opened for output so that sendBody can write; the
        // comparison is case-sensitive.
        if (!"GET".equals(request.getMethod())) connection.setDoOutput(true);
        if (request.isVerbose()) NetUtils.logDebug(request.getMethod() + " " + request.getUrl());
        try {
            sendBody(connection);
            int code = connection.getResponseCode();
            // Cookies are read before the status check, so when keepCookies is set even an error
            // response hands its Set-Cookie headers to the cookie manager.
            Cookies received = readCookies(connection);
            if (responseInfo != null) {
                responseInfo.setCode(code);
                Map<String, String> responseHeaders = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    // Only the first value of each header is kept, and the null key, which
                    // HttpURLConnection uses for the status line, is skipped.
                    if (header.getKey() != null && !header.getValue().isEmpty()) responseHeaders.put(header.getKey(), header.getValue().get(0));
                }
                responseInfo.setHeaders(responseHeaders);
                long length = connection.getContentLengthLong();
                // A length of -1 means unknown and is reported as null.
                responseInfo.setLength(length < 0 ? null : length);
                responseInfo.setCookies(received);
            }
            // Thrown after responseInfo is filled, so callers still get the code and headers of a
            // failed request.
            if (code >= 400) throw errorOf(connection, code);
            ProgressListener listener = request.getProgressListener();
            // The listener's total is set from Content-Length only when the length is known and
            // the listener has none yet.
            if (listener != null && connection.getContentLengthLong() >= 0 && listener.getTotal() == null) {
                listener.setTotal(connection.getContentLengthLong());
            }
            try (InputStream stream = connection.getInputStream()) {
                // Try-with-resources closes the stream before the finally block disconnects.
                return request.getResultConverter().convert(stream, listener);
            }
        } finally {
            connection.disconnect();
        }
    }

    private Cookies readCookies(HttpURLConnection connection) {
        Cookies cookies = new Cookies();
        List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
        if (setCookies == null) return cookies;
        for (String header : setCookies) {
            try {
                // A header that HttpCookie cannot parse is left out of the returned cookies but is
                // still passed to the cookie manager below.
                for (HttpCookie cookie : HttpCookie.parse(header)) cookies.addCookie(cookie);
            } catch (IllegalArgumentException ignored) {
            }
            // Each header is stored against the request URL in the WebView CookieManager, which
            // shares the cookies with web views.
            if (this.args.getKeepCookies()) CookieManager.getInstance().setCookie(this.args.getUrl(), header);
        }
        return cookies;
    }

    /** The error body read into the error class; one that isn't in that form keeps its stream in an InputStreamException. */
    private RuntimeException errorOf(HttpURLConnection connection, int code) {
        InputStream errorStream = connection.getErrorStream();
        // Without an error stream, the error names only the code and the URL.
        if (errorStream == null) return new RuntimeException("HTTP error " + code + " from " + this.args.getUrl());
        String body;
        try {
            body = new StringConverter().convert(errorStream, null);
        } catch (Exception e) {
            // When the body cannot be read as text, the error stream itself travels in the
            // exception.
            return new InputStreamException(this.args.getUrl(), errorStream);
        }
        try {
            Object error = GsonHolder.get().fromJson(body, this.args.getErrorClass());
            // A body that parses into the error class becomes an ErrorWrapperException whose
            // message comes from getErrorMessage; a parse failure or a null result falls through
            // to the plain message with the raw body.
            if (error != null) return new ErrorWrapperException(error, it -> ((ErrorInfo) it).getErrorMessage());
        } catch (RuntimeException ignored) {
        }
        return new RuntimeException("HTTP error " + code + ": " + body);
    }

    /** The static side as Kotlin callers reach it. */
    public static final class Companion {
        /**
         * Only the single-argument form is offered here, so the response info is always left out.
         */
        public <TResult> Single<TResult> toSingle(Http<?, TResult, ?> http) {
            return Http.toSingle(http);
        }
    }
}
