/*
 * Describes a circle of a given radius around a location and converts it into map CircleOptions
 * with a thin black outline and a fixed fill colour.
 */
package com.fenvolia.taskerm.location;

import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.CircleOptions;

public final class LocationCircle {
    private final Location location;
    private final double radius;

    public final CircleOptions toCircleOptions() {
        CircleOptions options = new CircleOptions();
        options.center(LocationMapKt.toLatLng(this.location));
        // The radius is passed straight through; map circle radii are in meters.
        options.radius(this.radius);
        options.strokeColor(Color.BLACK);
        options.fillColor(822018048);
        options.strokeWidth(1.0F);
        return options;
    }

    public final float getRadiusPixels() {
        // Builds fresh options on each call and hands them to LocationMapKt.circleZoomLevel,
        // returning its value.
        return LocationMapKt.circleZoomLevel(this.toCircleOptions());
    }

    public LocationCircle(Location location, double radius) {
        this.location = location;
        this.radius = radius;
    }

    public LocationCircle(Location location, int radius) {
        this(location, (double)radius);
    }
}
