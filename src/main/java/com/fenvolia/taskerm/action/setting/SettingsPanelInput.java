package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Arguments of Settings Panel, in argument order: the panel to show and whether the task goes on
 * at once instead of waiting for the panel to close.
 */
public final class SettingsPanelInput {
    private PanelType type;
    private Boolean continueImmediately;

    public SettingsPanelInput(PanelType type, Boolean continueImmediately) {
        this.type = type;
        this.continueImmediately = continueImmediately;
    }

    // Bit 1 of the mask leaves the type null and bit 2 leaves continueImmediately null.
    public SettingsPanelInput(PanelType type, Boolean continueImmediately, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : continueImmediately);
    }

    @TaskerInputField(argNo = 0)
    public PanelType getType() {
        return type;
    }

    public void setType(PanelType type) {
        this.type = type;
    }

    @TaskerInputField(argNo = 1)
    public Boolean getContinueImmediately() {
        return continueImmediately;
    }

    public void setContinueImmediately(Boolean continueImmediately) {
        this.continueImmediately = continueImmediately;
    }
}
