/*
 * Holds one label result from image analysis: its text and an integer score. The annotations
 * publish them as the cv label and score output variables.
 */
package com.fenvolia.taskerm.google.vision;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(varPrefix = "cv")
public final class Label {
    private final int score;
    private final String value;

    public Label(String value, int score) {
        // A null label text is rejected with an exception. The score is a primitive and is stored
        // as given.
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
        this.score = score;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_label_description", labelResIdName = "google_cloud_vision_label", name = "label")
    public final String getValue() {
        return this.value;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_score_description", labelResIdName = "google_cloud_vision_score", name = "score")
    public final int getScore() {
        return this.score;
    }
}
