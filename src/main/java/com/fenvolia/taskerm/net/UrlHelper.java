package com.fenvolia.taskerm.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** What a url's content is: its length as the server reports it, and a stream of it. */
final class UrlHelper {
    private UrlHelper() {
    }

    /** The Content-Length of a HEAD request, or null when the server doesn't say or can't be reached. */
    static Long getContentLength(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("HEAD");
                long length = connection.getContentLengthLong();
                return length < 0 ? null : length;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    static InputStream openInputStream(String url) throws IOException {
        return new URL(url).openStream();
    }
}
