// Stand-in for com.google.android.gms:play-services-location (AAR): ActivityRecognitionClient.
// Answers like a device without the services: requests fail with API_NOT_CONNECTED.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ActivityRecognitionClient {
    ActivityRecognitionClient() {
    }

    /**
     * Both arguments are ignored; nothing is registered, so no sleep event ever reaches the
     * PendingIntent.
     */
    public Task<Void> requestSleepSegmentUpdates(PendingIntent callbackIntent, SleepSegmentRequest request) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }

    public Task<Void> removeSleepSegmentUpdates(PendingIntent callbackIntent) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
