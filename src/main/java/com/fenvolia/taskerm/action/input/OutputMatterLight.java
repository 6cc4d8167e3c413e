/*
 * Holds light data per device as four separate arrays of ids, names, on state and brightness, each
 * returned by a getter annotated as an output variable under prefix ml.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import kotlin.jvm.internal.Intrinsics;

@TaskerOutputObject(varPrefix = "ml")
public final class OutputMatterLight {
    private final String[] deviceId;
    private final String[] deviceName;
    private final Integer[] brightness;
    private final Boolean[] isOn;

    /**
     * The parameters put isOn before brightness, unlike the field order, so callers must pass them
     * that way; all four arrays are null-checked and stored as passed, and nothing checks that
     * their lengths match.
     */
    public OutputMatterLight(String[] deviceId, String[] deviceName, Boolean[] isOn, Integer[] brightness) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        Intrinsics.checkNotNullParameter(isOn, "isOn");
        Intrinsics.checkNotNullParameter(brightness, "brightness");
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.isOn = isOn;
        this.brightness = brightness;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "ids_of_devices_were_controlled", labelResIdName = "device_id", name = "device_id")
    public final String[] getDeviceId() {
        return this.deviceId;
    }

    @TaskerOutputVariable(htmlLabelResIdName = "names_of_devices_were_controlled", labelResIdName = "device_name", name = "device_name")
    public final String[] getDeviceName() {
        return this.deviceName;
    }

    /**
     * The getter is named isOn but the output variable name is light_on.
     */
    @TaskerOutputVariable(htmlLabelResIdName = "is_light_on_explanation", labelResIdName = "word_on", name = "light_on")
    public final Boolean[] isOn() {
        return this.isOn;
    }

    @TaskerOutputVariable(labelResIdName = "brightness", name = "light_brightness")
    public final Integer[] getBrightness() {
        return this.brightness;
    }
}
