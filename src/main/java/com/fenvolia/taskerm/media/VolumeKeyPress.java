/*
 * Immutable value that pairs a volume key with how many times it was pressed; both fields are set
 * once in the constructor and then only read.
 */
package com.fenvolia.taskerm.media;

public final class VolumeKeyPress {
    private final VolumeKey volumeKey;
    private final int pressCount;

    public VolumeKeyPress(VolumeKey volumeKey, int pressCount) {
        this.volumeKey = volumeKey;
        this.pressCount = pressCount;
    }

    public final VolumeKey getVolumeKey() {
        return this.volumeKey;
    }

    public final int getPressCount() {
        return this.pressCount;
    }
}
