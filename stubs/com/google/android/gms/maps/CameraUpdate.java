// Stand-in for com.google.android.gms:play-services-maps (AAR): CameraUpdate.
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
