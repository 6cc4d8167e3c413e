package com.fenvolia.taskerm.location

import com.google.android.gms.location.LocationRequest

/** The fused provider's accuracy levels; value is the LocationRequest priority. */
enum class LocationPriority(val value: Int) {
    HighAccuracy(LocationRequest.PRIORITY_HIGH_ACCURACY),
    Balanced(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY),
    LowPower(LocationRequest.PRIORITY_LOW_POWER)
}
