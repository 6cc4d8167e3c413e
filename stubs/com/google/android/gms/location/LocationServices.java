// Stand-in for com.google.android.gms:play-services-location (AAR): LocationServices.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    /**
     * The context is ignored here, unlike Play services.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient();
    }
}
