package com.fenvolia.taskerm.net.auth;

import android.net.Uri;

/**
 * Event posted on EventBusRx by ActivityHttpAuthentication with the URI that opened it.
 */
public final class ConflictResolution {
    private final Uri data;

    public ConflictResolution(Uri data) {
        this.data = data;
    }

    public final Uri getData() {
        return data;
    }
}
