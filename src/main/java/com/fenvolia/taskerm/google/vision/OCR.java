/*
 * Holds one text-recognition result as two strings: the recognised text and a second string. The
 * annotations publish them as the cv text and language output variables.
 */
package com.fenvolia.taskerm.google.vision;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(varPrefix = "cv")
public final class OCR {
    private final String score;
    private final String value;

    public OCR(String value, String score) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
        // Score is not null-checked, and getScore is the getter published under the name language.
        this.score = score;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_text_description", labelResIdName = "google_cloud_vision_text", name = "text")
    public final String getValue() {
        return this.value;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_language_description", labelResIdName = "google_cloud_vision_language", name = "language")
    public final String getScore() {
        return this.score;
    }
}
