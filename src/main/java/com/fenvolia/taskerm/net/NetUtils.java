package com.fenvolia.taskerm.net;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.Pair;

import net.ixletro.android.taskerm.TaskerLog;

/** Header names, cookies, and the pieces of a multipart body, written to a stream or only counted when the stream is null. */
public final class NetUtils {
    private static final String BOUNDARY = "AutomationAppBoundary7d1f3a";
    private static final String NEW_LINE = "\r\n";

    private NetUtils() {
    }

    public static String getContentTypeHeader() {
        return "Content-Type";
    }

    public static String getContentTypeHeaderName() {
        return getContentTypeHeader();
    }

    public static String getUserAgentHeader() {
        return "User-Agent";
    }

    public static Pair<String, String> basicAuthHeader(String encodedCredentials) {
        return new Pair<>("Authorization", "Basic " + encodedCredentials);
    }

    public static Pair<String, String> buildAuthHeader(String accessToken) {
        return new Pair<>("Authorization", "Bearer " + accessToken);
    }

    /** A body with a field name is form data; without one it is the related parts of an upload (metadata, then content). */
    public static void setContentTypeHeader(HttpURLConnection connection, String contentName) {
        String type = contentName == null || contentName.isEmpty() ? "multipart/related" : "multipart/form-data";
        connection.setRequestProperty(getContentTypeHeader(), type + "; boundary=" + BOUNDARY);
    }

    public static void logDebug(String message) {
        TaskerLog.debug("Net", message);
    }

    public static long writeText(OutputStream stream, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        if (stream != null) {
            try {
                stream.write(bytes);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return bytes.length;
    }

    public static long writeString(OutputStream stream, String text) {
        return writeText(stream, text);
    }

    public static long writeNewLine(OutputStream stream) {
        return writeText(stream, NEW_LINE);
    }

    public static long writeBoundary(OutputStream stream) {
        return writeText(stream, "--" + BOUNDARY + NEW_LINE);
    }

    public static long writeEndBoundary(OutputStream stream) {
        return writeText(stream, NEW_LINE + "--" + BOUNDARY + "--");
    }

    /** A part holding text: its content type when given, a blank line, then the text. */
    public static long writeStringPart(OutputStream stream, String text, String contentType) {
        long total = 0;
        if (contentType != null) total += writeText(stream, "Content-Type: " + contentType + NEW_LINE);
        return total + writeText(stream, NEW_LINE) + writeText(stream, text) + writeNewLine(stream);
    }

    /** The cookies that the app's cookie store holds for the url. */
    public static Cookies getCookies(Context context, String url) {
        return getCookies(context, url, null);
    }

    /** Only the named cookies, when names are given. */
    public static Cookies getCookies(Context context, String url, List<String> cookieNames) {
        Cookies cookies = new Cookies();
        String header = CookieManager.getInstance().getCookie(url);
        if (header == null) return cookies;
        for (String pair : header.split(";")) {
            int equals = pair.indexOf('=');
            if (equals <= 0) continue;
            HttpCookie cookie = new HttpCookie(pair.substring(0, equals).trim(), pair.substring(equals + 1).trim());
            if (cookieNames == null || cookieNames.contains(cookie.getName())) cookies.addCookie(cookie);
        }
        return cookies;
    }
}
