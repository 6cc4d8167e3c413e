/*
 * Holds the set-device-effects arguments: three nullable toggles plus the output type class. A
 * mask constructor fills in Kotlin-style defaults where values are not given.
 */
package com.fenvolia.oldtaskercompat.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SetDeviceEffectsInput {
    private Boolean disableAod;
    private Boolean dimWallpaper;

    private Boolean grayscale;

    private Class<OutputSetDeviceEffects> outputType;

    /**
     * Parameter order is grayscale, dimWallpaper, disableAod, matching the action spec's label
     * order rather than the field order.
     */
    public SetDeviceEffectsInput(Boolean grayscale, Boolean dimWallpaper, Boolean disableAod, Class<OutputSetDeviceEffects> outputType) {
        this.grayscale = grayscale;
        this.dimWallpaper = dimWallpaper;
        this.disableAod = disableAod;
        this.outputType = outputType;
    }

    public SetDeviceEffectsInput(Boolean grayscale, Boolean dimWallpaper, Boolean disableAod, Class outputType, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 mark grayscale, dimWallpaper, disableAod and outputType as not given.
        // Mask 15 nulls the toggles and picks OutputSetDeviceEffects.class.
        this((mask & 1) != 0 ? (Boolean) null : grayscale, (mask & 2) != 0 ? (Boolean) null : dimWallpaper, (mask & 4) != 0 ? (Boolean) null : disableAod, (mask & 8) != 0 ? OutputSetDeviceEffects.class : outputType);
    }

    public SetDeviceEffectsInput() {
        this((Boolean) null, (Boolean) null, (Boolean) null, (Class) null, 15, (DefaultConstructorMarker) null);
    }
}
