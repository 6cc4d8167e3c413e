// Stand-in for com.google.android.gms:play-services-location (AAR): SleepClassifyEvent. Nothing
// sends these events here, so an intent never carries any.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class SleepClassifyEvent {
    private final int confidence;
    private final int motion;
    private final int light;

    SleepClassifyEvent(int confidence, int motion, int light) {
        this.confidence = confidence;
        this.motion = motion;
        this.light = light;
    }

    public static List<SleepClassifyEvent> extractEvents(Intent intent) {
        return Collections.emptyList();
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
