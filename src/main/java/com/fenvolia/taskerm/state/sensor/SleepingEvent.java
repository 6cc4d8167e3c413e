package com.fenvolia.taskerm.state.sensor;

/**
 * One sleep classification reading: how confident the classifier is that the user sleeps (0 to
 * 100), and the device's motion and the ambient light (each 1 to 6). Stored as JSON under
 * "latestsleep".
 */
public final class SleepingEvent {
    private final int confidence;
    private final int motion;
    private final int light;

    public SleepingEvent(int confidence, int motion, int light) {
        this.confidence = confidence;
        this.motion = motion;
        this.light = light;
    }

    /** No reading yet: zero confidence, motion and light. */
    public SleepingEvent() {
        this(0, 0, 0);
    }

    public int getConfidence() {
        return confidence;
    }

    public int getMotion() {
        return motion;
    }

    public int getLight() {
        return light;
    }
}
