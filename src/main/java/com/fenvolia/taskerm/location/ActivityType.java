package com.fenvolia.taskerm.location;

import net.ixletro.android.taskerm.R;

/**
 * The physical activities that activity recognition reports, keyed by the id that
 * DetectedActivity and ActivityTransitionEvent use for each.
 */
public enum ActivityType {
    IN_VEHICLE(0, R.string.physical_activity_in_vehicle),
    ON_BICYCLE(1, R.string.physical_activity_on_bicycle),
    ON_FOOT(2, R.string.physical_activity_on_foot),
    STILL(3, R.string.physical_activity_still),
    UNKNOWN(4, R.string.physical_activity_unknown),
    TILTING(5, R.string.physical_activity_tilting),
    WALKING(7, R.string.physical_activity_walking),
    RUNNING(8, R.string.physical_activity_running);

    private final int id;
    private final int labelResId;

    ActivityType(int id, int labelResId) {
        this.id = id;
        this.labelResId = labelResId;
    }

    public final int getId() {
        return this.id;
    }

    public final int getLabelResId() {
        return this.labelResId;
    }
}
