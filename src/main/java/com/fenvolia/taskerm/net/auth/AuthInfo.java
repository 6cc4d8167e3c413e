/*
 * Holds one set of token credentials: a required access token, an optional refresh token and an
 * optional absolute expiry time in milliseconds, fixed when the object is built. isExpired
 * compares that time with the current clock. The header getters turn the access token into a
 * header name/value pair through NetUtils.buildAuthHeader.
 */
package com.fenvolia.taskerm.net.auth;

import androidx.annotation.Keep;

import com.fenvolia.taskerm.net.NetUtils;
import com.fenvolia.taskerm.util.MiscUtils;

import java.util.Date;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class AuthInfo {
    private final String refreshToken;
    private final String accessToken;
    private final Long accessTokenExpiresOn;

    /**
     * accessTokenExpiresIn is a lifetime in seconds counted from now. For example, 3600 gives now
     * + (3600 - 300) * 1000 = now + 3,300,000 ms. A null lifetime leaves the expiry unknown.
     */
    public AuthInfo(String refreshToken, String accessToken, Long accessTokenExpiresIn) {
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        // expiry is moved 300 seconds earlier so the token is refreshed before it actually runs out
        this.accessTokenExpiresOn = accessTokenExpiresIn == null ? null : Long.valueOf(MiscUtils.getCurrentTimeMillis() + (accessTokenExpiresIn.longValue() - 300) * 1000);
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final Long getAccessTokenExpiresOn() {
        return this.accessTokenExpiresOn;
    }

    public final boolean isExpired() {
        Long l = this.accessTokenExpiresOn;
        // A null expiry is treated as Long.MAX_VALUE, so a token with no known lifetime is never
        // reported as expired.
        return (l != null ? l.longValue() : Long.MAX_VALUE) < MiscUtils.getCurrentTimeMillis();
    }

    /**
     * Builds a new pair on each call; getAuthHeaderKey and getAuthHeaderValue each call this again
     * rather than caching it.
     */
    public final Pair<String, String> getAuthHeader() {
        return NetUtils.buildAuthHeader(this.accessToken);
    }

    public final String getAuthHeaderKey() {
        return getAuthHeader().getFirst();
    }

    public final String getAuthHeaderValue() {
        return getAuthHeader().getSecond();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Expired: ");
        sb.append(isExpired());
        sb.append("; Expires On: ");
        Long l = this.accessTokenExpiresOn;
        // When no expiry is known, the date for millisecond 0 of the epoch is shown instead.
        sb.append(new Date(l != null ? l.longValue() : 0));
        sb.append("; Refresh Token: ");
        sb.append(this.refreshToken);
        sb.append("; Access Token: ");
        sb.append(this.accessToken);
        sb.append(';');
        return sb.toString();
    }
}
