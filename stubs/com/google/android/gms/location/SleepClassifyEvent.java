// Stand-in for com.google.android.gms:play-services-location (AAR): SleepClassifyEvent. Play
// services sends the events in an extra of the intent it delivers to the requester's PendingIntent;
// here that extra holds them plainly, as an int array of confidence, motion and light per event.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SleepClassifyEvent {
    private static final String EXTRA_EVENTS = "com.google.android.location.internal.EXTRA_SLEEP_CLASSIFY_RESULT";

    private final int confidence;
    private final int motion;
    private final int light;

    SleepClassifyEvent(int confidence, int motion, int light) {
        this.confidence = confidence;
        this.motion = motion;
        this.light = light;
    }

    /** The events the intent carries; none when it carries no sleep events. */
    public static List<SleepClassifyEvent> extractEvents(Intent intent) {
        List<SleepClassifyEvent> events = new ArrayList<>();
        int[] values = intent.getIntArrayExtra(EXTRA_EVENTS);
        if (values == null) return events;
        for (int i = 0; i + 2 < values.length; i += 3) events.add(new SleepClassifyEvent(values[i], values[i + 1], values[i + 2]));
        return events;
    }

    public int getConfidence() {
        return confidence;
    }

    public int getMotion() {
        return motion;
    }

    public int getLight() {
        return light;
    }
}
