// Stand-in for com.google.android.gms:play-services-base (AAR): GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Records sign-in choices as package fields for the sign-in client to read.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

    final Set<Scope> scopes = new HashSet<>();
    boolean emailRequested;
    String accountName;
    String serverClientId;
    boolean forceCodeForRefreshToken;
    String idTokenClientId;

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        /**
         * Private here, whereas the Play services Builder has a public no-argument constructor, so
         * callers must start from DEFAULT_SIGN_IN.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions from) {
            options.scopes.addAll(from.scopes);
            options.emailRequested = from.emailRequested;
            options.accountName = from.accountName;
            options.serverClientId = from.serverClientId;
            options.forceCodeForRefreshToken = from.forceCodeForRefreshToken;
            options.idTokenClientId = from.idTokenClientId;
        }

        public Builder requestEmail() {
            options.emailRequested = true;
            return this;
        }

        public Builder setAccountName(String accountName) {
            options.accountName = accountName;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            options.serverClientId = serverClientId;
            options.forceCodeForRefreshToken = forceCodeForRefreshToken;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            options.scopes.add(scope);
            options.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            options.idTokenClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new Builder(options).options;
        }
    }
}
