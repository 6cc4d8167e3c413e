/*
 * Holds a location and zoom level and converts them into a map camera update that centers on that
 * point at that zoom.
 */
package com.fenvolia.taskerm.location;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

public final class LocationCamera {
    private final Location location;
    private final float zoom;

    public final CameraUpdate toCameraUpdate() {
        // Only latitude and longitude are used; altitude, bearing and accuracy of the Location are
        // ignored.
        return CameraUpdateFactory.newLatLngZoom(new LatLng(this.location.getLatitude(), this.location.getLongitude()), this.zoom);
    }

    public LocationCamera(Location location, float zoom) {
        this.location = location;
        this.zoom = zoom;
    }
}
