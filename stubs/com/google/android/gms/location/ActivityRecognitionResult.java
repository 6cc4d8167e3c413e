// Stand-in for com.google.android.gms:play-services-location (AAR): ActivityRecognitionResult.
// Nothing sends recognition results here, so an intent never carries one.
package com.google.android.gms.location;

import android.content.Intent;

public class ActivityRecognitionResult {
    private final DetectedActivity mostProbableActivity;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time, long elapsedRealtimeMillis) {
        this.mostProbableActivity = mostProbableActivity;
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }
}
