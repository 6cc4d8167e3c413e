// Stand-in for com.google.android.gms:play-services-location (AAR): ActivityTransitionResult.
// Nothing sends transition results here, so an intent never carries one.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.List;

public class ActivityTransitionResult {
    private final List<ActivityTransitionEvent> transitionEvents;

    public ActivityTransitionResult(List<ActivityTransitionEvent> transitionEvents) {
        this.transitionEvents = transitionEvents;
    }

    public static ActivityTransitionResult extractResult(Intent intent) {
        return null;
    }

    public List<ActivityTransitionEvent> getTransitionEvents() {
        return transitionEvents;
    }
}
