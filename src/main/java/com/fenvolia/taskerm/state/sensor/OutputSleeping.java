/*
 * Immutable snapshot of a SleepingEvent's confidence, light and motion, exposed as output
 * variables under the "sl" prefix through the TaskerOutputObject and TaskerOutputVariable
 * annotations. SleepState builds one from the stored latest sleep event when its condition
 * matches. The context argument is not read.
 */
package com.fenvolia.taskerm.state.sensor;

import android.content.Context;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(
        varPrefix = "sl"
)
public final class OutputSleeping {
    /**
     * Copied as ints at construction, so later changes to the stored event do not alter this
     * output.
     */
    private final int confidence;
    private final int light;
    private final int motion;

    @TaskerOutputVariable(
            name = "confidence",
            labelResIdName = "google_cloud_vision_confidence"
    )
    public final int getConfidence() {
        return this.confidence;
    }

    @TaskerOutputVariable(
            name = "light",
            labelResIdName = "word_light"
    )
    public final int getLight() {
        return this.light;
    }

    @TaskerOutputVariable(
            name = "motion",
            labelResIdName = "word_motion"
    )
    public final int getMotion() {
        return this.motion;
    }

    public OutputSleeping(final Context context, final SleepingEvent sleepingEvent) {
        this.confidence = sleepingEvent.getConfidence();
        this.light = sleepingEvent.getLight();
        this.motion = sleepingEvent.getMotion();
    }
}
