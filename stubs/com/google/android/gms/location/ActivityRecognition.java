// Stand-in for com.google.android.gms:play-services-location (AAR): ActivityRecognition.
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {
    private ActivityRecognition() {
    }

    /**
     * The context is ignored here, unlike Play services.
     */
    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient();
    }
}
