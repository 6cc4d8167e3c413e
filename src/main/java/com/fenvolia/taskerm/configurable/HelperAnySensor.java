package com.fenvolia.taskerm.configurable;

import android.hardware.Sensor;

import com.fenvolia.taskerm.event.sensor.InputAnySensor;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import kotlin.jvm.functions.Function0;

/**
 * The edit rules of an any-sensor condition (InputAnySensor), shared by the screens that edit one:
 * argument 0 the sensor, 1 delay, 2 max latency, 3 min interval type, 4 min interval, 5 convert
 * orientation.
 */
public final class HelperAnySensor {
    private static final int ARG_SENSOR = 0;
    private static final int ARG_MIN_INTERVAL_TYPE = 3;
    private static final int ARG_MIN_INTERVAL = 4;
    private static final int ARG_CONVERT_ORIENTATION = 5;

    /** Put before each validation message, e.g. the condition's name; empty for none. */
    private final String name;

    public HelperAnySensor(String name) {
        this.name = name == null ? "" : name;
    }

    /** Only the sensor argument is picked from a list of the device's sensors. */
    public boolean isIndexSupported(int index) {
        return index == ARG_SENSOR;
    }

    /**
     * The arguments whose use depends on argument index, now that it holds sensorType: the min
     * interval on its type, orientation converting on the sensor; null when none does.
     */
    public Integer[] getSensorTypes(int index, int sensorType) {
        if (index == ARG_SENSOR) return new Integer[]{ARG_CONVERT_ORIENTATION};
        if (index == ARG_MIN_INTERVAL_TYPE) return new Integer[]{ARG_MIN_INTERVAL};
        return null;
    }

    /**
     * Whether argument index applies to the condition that getCondition gives (read only for the
     * arguments that depend on others): the min interval needs an interval type other than None,
     * orientation converting a rotation vector sensor (or a sensor given by name, whose type shows
     * only on the device).
     */
    public boolean isIndexValid(int index, Function0<?> getCondition) {
        if (index == ARG_MIN_INTERVAL) {
            return !((InputAnySensor) getCondition.invoke()).isMinIntervalTypeNone();
        }
        if (index == ARG_CONVERT_ORIENTATION) {
            Integer type = typeNumber(((InputAnySensor) getCondition.invoke()).getSensor());
            return type == null || type == Sensor.TYPE_ROTATION_VECTOR || type == Sensor.TYPE_GAME_ROTATION_VECTOR
                    || type == Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR;
        }
        return true;
    }

    /** A sensor must be set; the delay, max latency and min interval may not be negative. */
    public SimpleResult validate(InputAnySensor input) {
        String sensor = input.getSensor();
        if (sensor == null || sensor.trim().isEmpty()) return error("no sensor is set");
        if (input.getDelay() != null && input.getDelay() < 0) return error("the delay can't be negative");
        if (input.getMaxLatency() != null && input.getMaxLatency() < 0) return error("the max latency can't be negative");
        if (!input.isMinIntervalTypeNone() && input.getMinIntervalNotNull() < 0) return error("the min interval can't be negative");
        return new SuccessResult();
    }

    private SimpleResultError error(String message) {
        return new SimpleResultError(name.isEmpty() ? message : name + ": " + message);
    }

    /** The sensor as a type number, or null when it is given by name or string type. */
    private static Integer typeNumber(String sensor) {
        if (sensor == null) return null;
        try {
            return Integer.parseInt(sensor.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
