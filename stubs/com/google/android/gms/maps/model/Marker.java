// Stand-in for com.google.android.gms:play-services-maps (AAR): Marker; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {
    public void remove() {
    }
}
