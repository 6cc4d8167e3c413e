// Stand-in for com.google.android.gms:play-services-basement (AAR): Status.
package com.google.android.gms.common.api;

/**
 * Holds only a code, with no message or resolution, unlike the Play services Status.
 */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
