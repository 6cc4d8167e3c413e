/*
 * Immutable latitude, longitude and optional integer radius, built from strings, a Location or raw
 * doubles, and converted back to a Location, a "lat,lon" string or a map link. The nested parser
 * reads the comma-separated form and returns null for text it cannot use.
 */
package com.fenvolia.taskerm.location;

import android.location.Location;

import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class LocationValue {
    private final double latitude;
    private final double longitude;
    private final Integer radius;
    public static final LocationValue.LocationValueParser parser = new LocationValue.LocationValueParser((DefaultConstructorMarker)null);

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final Integer getRadius() {
        return this.radius;
    }

    public LocationValue(String latitude, String longitude, Integer radius) {
        // Coordinate strings are converted by MiscUtils.parseLocation; the parser below wraps this
        // call in a try so failures there become null.
        this(MiscUtils.parseLocation(latitude, longitude), radius);
    }

    public LocationValue(Location location, Integer radius) {
        this(location.getLatitude(), location.getLongitude(), radius);
    }

    public LocationValue(double latitude, double longitude, Integer radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public final Location toLocation() {
        return MiscUtils.createLocation(this.latitude, this.longitude);
    }

    public final String toCoordinateString() {
        return ResourceStrings.format(this.latitude) + "," + ResourceStrings.format(this.longitude);
    }

    public final String toMapUrl() {
        // Without a radius the zoom is 16; the same coordinate string fills both the ll and q
        // parameters.
        float zoom = this.radius != null?LocationMapKt.radiusToZoom(this.radius.intValue()):16.0F;
        return "https://www.google.com/maps?ll=" + this.toCoordinateString() + "&q=" + this.toCoordinateString() + "&z=" + zoom;
    }

    public static final class LocationValueParser {
        // Parses "latitude,longitude[,radius]"; returns null when the text can't be parsed
        public final LocationValue parse(String string) {
            String radiusString = null;
            // Splits on every comma with no limit, so "1,2,3,4" gives four parts.
            List split = string != null?StringsKt.split((CharSequence)string, new String[]{","}, false, 0):null;
            if(split == null || split.size() < 2) {
                return null;
            }

            LocationValue value;
            String latitudeString = (String)split.get(0);
            String longitudeString = (String)split.get(1);
            // A radius is taken only when there are exactly three parts; with four or more, the
            // third part is ignored too and the radius stays null.
            if(split.size() == 3) {
                radiusString = (String)split.get(2);
            }

            Integer radius = null;

            try {
                if(radiusString != null) {
                    // A radius that is not a number, such as "1,2,abc", is dropped rather than
                    // failing the parse.
                    Double parsedRadius = StringsKt.toDoubleOrNull(radiusString);
                    if(parsedRadius != null) {
                        double radiusValue = parsedRadius.doubleValue();
                        // Rounds to the nearest integer, so "1,2,2.5" gives radius 3 and "1,2,2.4"
                        // gives 2.
                        radius = MathKt.roundToInt(radiusValue);
                    }
                }

                value = new LocationValue(latitudeString, longitudeString, radius);
            } catch (Exception e) {
                value = null;
            }

            return value;
        }

        private LocationValueParser() {
        }

        public LocationValueParser(DefaultConstructorMarker marker) {
            this();
        }
    }
}
