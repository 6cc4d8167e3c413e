/*
 * Holds a DisplaySize and a manual string as action inputs, bound to arguments 0 and 1 through the
 * @TaskerInputField annotations on their getters.
 */
package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DisplayConfig {
    private DisplaySize displaySize;
    private String manual;

    @TaskerInputField(argNo = 0)
    public final DisplaySize getDisplaySize() {
        return this.displaySize;
    }

    public final void setDisplaySize(DisplaySize displaySize) {
        this.displaySize = displaySize;
    }

    @TaskerInputField(argNo = 1)
    public final String getManual() {
        return this.manual;
    }

    public final void setManual(String manual) {
        this.manual = manual;
    }

    public DisplayConfig(DisplaySize displaySize, String manual) {
        this.displaySize = displaySize;
        this.manual = manual;
    }

    /**
     * Each set bit of mask replaces the matching parameter with null: bit 1 for displaySize, bit 2
     * for manual. So mask 3 yields two nulls, and mask 2 keeps only displaySize.
     */
    public DisplayConfig(DisplaySize displaySize, String manual, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (DisplaySize) null : displaySize, (mask & 2) != 0 ? (String) null : manual);
    }

    public DisplayConfig() {
        this((DisplaySize) null, (String) null, 3, (DefaultConstructorMarker) null);
    }
}
