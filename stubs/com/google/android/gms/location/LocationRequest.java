// Stand-in for com.google.android.gms:play-services-location (AAR): LocationRequest.
package com.google.android.gms.location;

public final class LocationRequest {
    private long interval;
    private long fastestInterval;
    private int priority;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
