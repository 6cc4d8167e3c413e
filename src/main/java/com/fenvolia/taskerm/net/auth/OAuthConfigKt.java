/*
 * Supplies extra query parameters per authorization endpoint URL, as a map from URL to parameter
 * map. It holds a single entry, which adds access_type=offline and prompt=consent.
 */
package com.fenvolia.taskerm.net.auth;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class OAuthConfigKt {
    public static final HashMap getOAuthParams() {
        // A new map is built on every call, so changes made by one caller don't reach the next.
        return buildOAuthParams();
    }

    private static final HashMap<String, HashMap<String, String>> buildOAuthParams() {
        return MapsKt.hashMapOf(new Pair("https://accounts.google.com/o/oauth2/v2/auth", MapsKt.hashMapOf(new Pair("access_type", "offline"), new Pair("prompt", "consent"))));
    }
}
