/*
 * Holds one heard text and its integer confidence, returned as output variables heard and
 * confidence under prefix gv.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import kotlin.jvm.internal.Intrinsics;

@TaskerOutputObject(varPrefix = "gv")
public final class OutputGetVoiceSingle {
    private final int confidence;
    private final String heard;

    /**
     * The constructor takes heard before confidence; only heard is null-checked, since confidence
     * is a primitive int.
     */
    public OutputGetVoiceSingle(String heard, int confidence) {
        Intrinsics.checkNotNullParameter(heard, "heard");
        this.heard = heard;
        this.confidence = confidence;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "get_voice_heard_description", labelResIdName = "word_heard", name = "heard")
    public final String getHeard() {
        return this.heard;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_score_description", labelResIdName = "google_cloud_vision_confidence", name = "confidence")
    public final int getConfidence() {
        return this.confidence;
    }
}
