package com.fenvolia.taskerm.dialog;

/** A time of day chosen in a time picker, 24-hour. */
public final class PickedTime {
    private final int hour;
    private final int minute;

    public PickedTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
