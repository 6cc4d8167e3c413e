package net.ixletro.android.taskerm;

/** When the app's own alarms are set as alarm clocks (reliable alarms), which show as the next alarm. */
public final class ClockAlarms {
    private ClockAlarms() {
    }

    public enum Mode {
        Never,
        /** Only while the device is offline (as the connectivity checker reports it). */
        WhenOff,
        Always
    }
}
