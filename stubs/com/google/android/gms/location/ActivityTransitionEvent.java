// Stand-in for com.google.android.gms:play-services-location (AAR): ActivityTransitionEvent.
package com.google.android.gms.location;

/**
 * Stores the timestamp but, unlike the library, offers no getter for it.
 */
public class ActivityTransitionEvent {
    private final int activityType;
    private final int transitionType;
    private final long elapsedRealTimeNanos;

    public ActivityTransitionEvent(int activityType, int transitionType, long elapsedRealTimeNanos) {
        this.activityType = activityType;
        this.transitionType = transitionType;
        this.elapsedRealTimeNanos = elapsedRealTimeNanos;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getTransitionType() {
        return transitionType;
    }
}
