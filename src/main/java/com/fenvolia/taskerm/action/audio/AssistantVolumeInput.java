/*
 * Holds Assistant Volume's three arguments; each getter's TaskerInputField argNo, 0 to 2, ties it
 * to an argument position. All fields are nullable, so an unset argument stays null, which the
 * executor reads as a missing level or a flag that is off.
 */
package com.fenvolia.taskerm.action.audio;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/** Assistant Volume's arguments: the level (0-15) and whether to show the volume UI and play a sound. */
public final class AssistantVolumeInput {
    private Integer level;
    private Boolean display;
    private Boolean sound;

    public AssistantVolumeInput(Integer level, Boolean display, Boolean sound) {
        this.level = level;
        this.display = display;
        this.sound = sound;
    }

    /** Defaults: bit 1 leaves level unset, bit 2 display, bit 4 sound. */
    public AssistantVolumeInput(Integer level, Boolean display, Boolean sound, int mask, Object marker) {
        // For example mask 5 sets bits 1 and 4, so level and sound become null and only display
        // keeps its value.
        this((mask & 1) != 0 ? null : level, (mask & 2) != 0 ? null : display, (mask & 4) != 0 ? null : sound);
    }

    /**
     * Leaves all three arguments unset.
     */
    public AssistantVolumeInput() {
        this(null, null, null);
    }

    @TaskerInputField(argNo = 0)
    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    @TaskerInputField(argNo = 1)
    public Boolean getDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    @TaskerInputField(argNo = 2)
    public Boolean getSound() {
        return sound;
    }

    public void setSound(Boolean sound) {
        this.sound = sound;
    }
}
