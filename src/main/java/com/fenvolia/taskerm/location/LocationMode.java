package com.fenvolia.taskerm.location;

/**
 * The values of the secure location_mode setting, in the order of their numbers (0 to 3), so a
 * constant's ordinal is the value written and read.
 */
public enum LocationMode {
    Off,
    SensorsOnly,
    BatterySaving,
    HighAccuracy
}
