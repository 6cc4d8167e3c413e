/*
 * Takes a snapshot of an Android Sensor's properties and exposes them as Tasker output variables
 * under the "sensor" prefix. The constructor reads every value once and stores it. Each getter
 * returns the stored copy and is annotated with its variable name and the name of its label
 * resource, with no further calls to the Sensor.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;
import android.hardware.Sensor;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(varPrefix = "sensor")
public final class SensorTasker {

    private final String name;
    private final int type;
    private final String typeString;
    private final String vendor;
    private final String mode;
    private final boolean wakeUp;
    private final float power;
    private final float resolution;
    private final float maxRange;

    /**
     * The context is used only to turn the sensor's mode into a display string.
     */
    public SensorTasker(Context context, Sensor sensor) {
        this.name = sensor.getName();
        this.type = sensor.getType();
        // This is the platform's string form of the type, kept alongside the numeric type code.
        this.typeString = sensor.getStringType();
        this.vendor = sensor.getVendor();
        this.mode = ResourceStrings.getSensorMode(sensor, context);
        // Holds whether the sensor can wake the device to deliver events.
        this.wakeUp = sensor.isWakeUpSensor();
        // The platform reports power use in milliamperes.
        this.power = sensor.getPower();
        this.resolution = sensor.getResolution();
        // The maximum range is in the sensor's own units, as is the resolution above.
        this.maxRange = sensor.getMaximumRange();

    }

    @TaskerOutputVariable(
            name = "name",
            labelResIdName = "sensor_name"
    )
    public final String getName() {
        return this.name;
    }

    @TaskerOutputVariable(
            name = "type",
            labelResIdName = "sensor_type"
    )
    public final int getType() {
        return this.type;
    }

    @TaskerOutputVariable(
            name = "type_string",
            labelResIdName = "sensor_type_string"
    )
    public final String getTypeString() {
        return this.typeString;
    }

    @TaskerOutputVariable(
            name = "vendor",
            labelResIdName = "sensor_vendor"
    )
    public final String getVendor() {
        return this.vendor;
    }

    @TaskerOutputVariable(
            name = "mode",
            labelResIdName = "sensor_mode"
    )
    public final String getMode() {
        return this.mode;
    }

    /**
     * The getter is named getWakeUp, but the exported variable name is "is_wake_up".
     */
    @TaskerOutputVariable(
            name = "is_wake_up",
            labelResIdName = "sensor_is_wake_up"
    )
    public final boolean getWakeUp() {
        return this.wakeUp;
    }

    @TaskerOutputVariable(
            name = "power",
            labelResIdName = "sensor_power"
    )
    public final float getPower() {
        return this.power;
    }

    @TaskerOutputVariable(
            name = "resolution",
            labelResIdName = "sensor_resolution"
    )
    public final float getResolution() {
        return this.resolution;
    }

    @TaskerOutputVariable(
            name = "max_range",
            labelResIdName = "sensor_max_range"
    )
    public final float getMaxRange() {
        return this.maxRange;
    }

}
