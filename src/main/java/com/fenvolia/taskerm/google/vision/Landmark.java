/*
 * Holds one landmark result from image analysis: its name, an integer score and a location string.
 * The annotations publish them as the cv landmark, score and location output variables.
 */
package com.fenvolia.taskerm.google.vision;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(varPrefix = "cv")
public final class Landmark {
    private final String location;
    private final int score;
    private final String value;

    public Landmark(String value, int score, String location) {
        // Only value is null-checked here.
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
        this.score = score;
        // Location is not checked and may be null, in which case getLocation returns null.
        this.location = location;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_landmark_description", labelResIdName = "google_cloud_vision_landmark", name = "landmark")
    public final String getValue() {
        return this.value;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_score_description", labelResIdName = "google_cloud_vision_score", name = "score")
    public final int getScore() {
        return this.score;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_location_description", labelResIdName = "google_cloud_vision_location", name = "location")
    public final String getLocation() {
        return this.location;
    }
}
