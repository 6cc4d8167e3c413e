/*
 * Holds one colour result from image analysis as three immutable values. The TaskerOutputObject
 * and TaskerOutputVariable annotations expose them as output variables under the cv prefix, named
 * color, score and percentage.
 */
package com.fenvolia.taskerm.google.vision;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(varPrefix = "cv")
public final class Color {
    private final String value;
    private final int score;
    private final int pixelFractionPercentage;

    public Color(String value, int score, int pixelFractionPercentage) {
        // A null value is rejected with an exception before any field is set. Score and percentage
        // are primitives, so they need no check.
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
        this.score = score;
        this.pixelFractionPercentage = pixelFractionPercentage;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_color_description", labelResIdName = "google_cloud_vision_color", name = "color")
    public final String getValue() {
        return this.value;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_score_description", labelResIdName = "google_cloud_vision_score", name = "score")
    public final int getScore() {
        return this.score;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_percentage_description", labelResIdName = "google_cloud_vision_percentage", name = "percentage")
    public final int getPixelFractionPercentage() {
        return this.pixelFractionPercentage;
    }
}
