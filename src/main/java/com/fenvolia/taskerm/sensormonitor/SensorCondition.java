/*
 * Base for monitors driven by a device sensor. The service-level start and stop both look up the
 * default sensor for the subclass's type and wake-up choice, then pass it to onSensorMonitoring
 * with an enable flag. The scene-level start and stop do nothing, and that start returns false.
 * Lookup failures are logged and return false.
 */
package com.fenvolia.taskerm.sensormonitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fenvolia.taskerm.util.ContextUtils;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.TaskerLog;

public abstract class SensorCondition<TInput, THasArguments extends HasArguments> extends StateMonitor<TInput, THasArguments> {
    protected abstract void onConditionTriggered(MonitorService monitorService, Object value);

    protected abstract boolean onSensorMonitoring(MonitorService monitorService, SensorManager sensorManager, Sensor sensor, boolean enable);

    protected abstract boolean isWakeUp();

    protected abstract int getSensorType();

    public SensorCondition(String str, ConditionBase<?, ?, ?, ?, ?, ?> conditionBase) {
        super(str, conditionBase);
    }

    @Override
    public boolean start(MonitorService monitorService, ProjectScene projectScene, THasArguments tHasArguments, TInput tInput) {
        return false;
    }

    @Override
    public void stop(MonitorService monitorService, ProjectScene projectScene, THasArguments tHasArguments, TInput tInput) {
    }

    @Override
    public boolean start(MonitorService monitorService) {
        return startMonitoring(monitorService, true);
    }

    @Override
    public void stop(MonitorService monitorService) {
        startMonitoring(monitorService, false);
    }

    /**
     * Stop goes through this lookup too, so when the manager or the sensor can't be found, it
     * returns before onSensorMonitoring is called.
     */
    private final boolean startMonitoring(MonitorService monitorService, boolean enable) {
        SensorManager sensorManager = ContextUtils.getSensorManager((Context) monitorService);
        if (sensorManager == null) {
            TaskerLog.log("EasyState", "Couldn't get sensor manager for " + getName());
            return false;
        }
        TaskerLog.log("EasyState", "Got sensor manager for " + getName() + "!");
        // getDefaultSensor returns null when the device has no sensor of this type and wake-up
        // kind; the check below handles that case.
        Sensor defaultSensor = sensorManager.getDefaultSensor(getSensorType(), isWakeUp());
        if (defaultSensor == null) {
            TaskerLog.log("EasyState", "Couldn't get sensor for " + getName() + " (type: " + getSensorType() + "; isWakeUp: " + isWakeUp() + ")");
            return false;
        }
        TaskerLog.log("EasyState", "Got sensor for " + getName() + " (type: " + getSensorType() + "; isWakeUp: " + isWakeUp() + ")!");
        // The result is whatever the subclass returns, including for a stop, where enable is
        // false.
        return onSensorMonitoring(monitorService, sensorManager, defaultSensor, enable);
    }
}
