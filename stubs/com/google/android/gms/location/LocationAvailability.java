// Stand-in for com.google.android.gms:play-services-location (AAR): LocationAvailability.
package com.google.android.gms.location;

public final class LocationAvailability {
    LocationAvailability() {
    }
}
