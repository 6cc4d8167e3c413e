package com.fenvolia.taskerm.sensormonitor;

/**
 * A checked state, as a yes/no dialog gives it: true for a positive answer.
 */
public final class TaskIconSource {
    private final boolean checked;

    public TaskIconSource(boolean checked) {
        this.checked = checked;
    }

    public final boolean getChecked() {
        return this.checked;
    }
}
