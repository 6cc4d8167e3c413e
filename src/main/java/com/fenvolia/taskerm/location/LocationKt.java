/*
 * Location helpers: a shared logger created for "location" and a reader for the satellite count
 * stored in a Location's extras.
 */
package com.fenvolia.taskerm.location;

import android.location.Location;
import android.os.Bundle;

import com.fenvolia.taskerm.util.Lazies;
import com.fenvolia.taskerm.util.Logger2;

import kotlin.text.StringsKt;

public final class LocationKt {
    public static final Logger2 getLogger() {
        return logger;
    }

    // Reads the "satellites" extra of a location, 0 if missing or not a number
    public static final int getSatelliteCount(Location location) {
        Bundle extras = location.getExtras();
        Integer count = null;
        if(extras != null) {
            Object satellites;
            // The extra is read through toString, so an Integer 7 gives 7, but a value that prints
            // as "7.0" fails toIntOrNull and ends as 0.
            count = (satellites = extras.get("satellites")) != null?(satellites.toString() != null?StringsKt.toIntOrNull(satellites.toString()):null):null;
        }

        return count != null?count.intValue():0;
    }

    private static final Logger2 logger = Lazies.createLogger("location");

}
