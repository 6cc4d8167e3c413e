// Stand-in for com.google.android.gms:play-services-basement (AAR): Scope.
package com.google.android.gms.common.api;

/**
 * Equal only to itself, unlike the library's Scope, which compares by URI.
 */
public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
