// Stand-in for com.google.android.gms:play-services-location (AAR): DetectedActivity.
package com.google.android.gms.location;

/**
 * Keeps confidence without the library's getConfidence.
 */
public class DetectedActivity {
    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }
}
