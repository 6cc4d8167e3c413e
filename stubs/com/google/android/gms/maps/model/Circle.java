// Stand-in for com.google.android.gms:play-services-maps (AAR): Circle; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Circle {
    public void remove() {
    }
}
