// Stand-in for com.google.android.gms:play-services-location (AAR): SleepSegmentRequest.
package com.google.android.gms.location;

public class SleepSegmentRequest {
    private final int requestedDataType;

    public SleepSegmentRequest(int requestedDataType) {
        this.requestedDataType = requestedDataType;
    }
}
