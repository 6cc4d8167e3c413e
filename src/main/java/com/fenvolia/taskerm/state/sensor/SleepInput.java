package com.fenvolia.taskerm.state.sensor;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/**
 * Arguments of the sleeping state, in argument order: the lowest confidence, the highest light
 * and the highest motion a reading may have to count as sleeping; null leaves the default
 * (85, 2 and 2).
 */
public final class SleepInput {
    private Integer minConfidence;
    private Integer maxLight;
    private Integer maxMotion;

    public SleepInput(Integer minConfidence, Integer maxLight, Integer maxMotion) {
        this.minConfidence = minConfidence;
        this.maxLight = maxLight;
        this.maxMotion = maxMotion;
    }

    public SleepInput() {
        this(null, null, null);
    }

    @TaskerInputField(argNo = 0)
    public Integer getMinConfidence() {
        return minConfidence;
    }

    public void setMinConfidence(Integer minConfidence) {
        this.minConfidence = minConfidence;
    }

    @TaskerInputField(argNo = 1)
    public Integer getMaxLight() {
        return maxLight;
    }

    public void setMaxLight(Integer maxLight) {
        this.maxLight = maxLight;
    }

    @TaskerInputField(argNo = 2)
    public Integer getMaxMotion() {
        return maxMotion;
    }

    public void setMaxMotion(Integer maxMotion) {
        this.maxMotion = maxMotion;
    }
}
