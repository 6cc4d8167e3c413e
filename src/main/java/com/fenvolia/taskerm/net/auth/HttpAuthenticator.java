package com.fenvolia.taskerm.net.auth;

import android.util.Base64;

import io.reactivex.Single;

import java.nio.charset.StandardCharsets;

/**
 * Gets ready to authenticate an HTTP request, yielding what to add to its headers.
 */
public interface HttpAuthenticator {
    Single<HeaderModifier> prepareAuth(long timeoutMs);

    String encodeCredentials(String user, String pass);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * The Basic scheme's credentials: "user:pass" in UTF-8, Base64 without line breaks.
         */
        public static String encodeCredentials(HttpAuthenticator authenticator, String user, String pass) {
            byte[] bytes = (user + ':' + pass).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
    }
}
