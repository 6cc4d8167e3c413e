/*
 * Monitors a one-shot trigger sensor, always looked up as a wake-up sensor. A trigger request
 * fires only once, so RetriggeringListener requests the sensor again on each trigger and reports
 * only when that request succeeds. TriggerRequest reads the condition's current listener when it
 * is called, so after a stop clears the listener, a pending trigger neither re-requests nor
 * reports.
 */
package com.fenvolia.taskerm.sensormonitor;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;

import kotlin.jvm.functions.Function0;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.TaskerLog;

public abstract class SensorTriggerCondition<TInput, THasArguments extends HasArguments> extends SensorCondition<TInput, THasArguments> {
    private final boolean isWakeUp = true;
    private TriggerEventListener triggerListener;

    /* Requests the trigger sensor with the current listener, if there is one */
    static final class TriggerRequest implements Function0<Boolean> {
        final SensorTriggerCondition condition;
        final SensorManager sensorManager;
        final Sensor sensor;

        TriggerRequest(SensorTriggerCondition sensorTriggerCondition, SensorManager sensorManager, Sensor sensor) {
            this.condition = sensorTriggerCondition;
            this.sensorManager = sensorManager;
            this.sensor = sensor;
        }

        @Override
        public Boolean invoke() {
            return request();
        }

        /**
         * Returns false without requesting when the condition has no listener; the listener it
         * uses can be newer than the one that triggered.
         */
        public final boolean request() {
            TriggerEventListener listener = SensorTriggerCondition.getTriggerListener(this.condition);
            if (listener == null) {
                return false;
            }
            this.sensorManager.requestTriggerSensor(listener, this.sensor);
            return true;
        }
    }

    /**
     * Bound to a single request object, which carries the sensor manager and sensor from the
     * enable call that created this listener.
     */
    public static final class RetriggeringListener extends TriggerEventListener {
        final SensorTriggerCondition condition;
        final MonitorService service;
        final TriggerRequest request;

        RetriggeringListener(SensorTriggerCondition sensorTriggerCondition, MonitorService monitorService, TriggerRequest request) {
            this.condition = sensorTriggerCondition;
            this.service = monitorService;
            this.request = request;
        }

        @Override
        public void onTrigger(TriggerEvent triggerEvent) {
            // The trigger is requested again before the event is reported
            boolean requested = this.request.request();
            TaskerLog.log("EasyState", this.condition.getName() + " triggered! Will monitor trigger event again: " + requested);
            // Reporting depends on the re-request, so a condition stopped before an in-flight
            // trigger arrives gets no report for it.
            if (requested) {
                // A null event reports null; otherwise getEventValue, which returns null by
                // default, supplies the value.
                this.condition.onConditionTriggered(this.service, triggerEvent != null ? this.condition.getEventValue(triggerEvent) : null);
            }
        }
    }

    public static final TriggerEventListener getTriggerListener(SensorTriggerCondition sensorTriggerCondition) {
        return sensorTriggerCondition.triggerListener;
    }

    protected Object getEventValue(TriggerEvent triggerEvent) {
        return null;
    }

    public SensorTriggerCondition(String str, ConditionBase<?, ?, ?, ?, ?, ?> conditionBase) {
        super(str, conditionBase);
    }

    @Override
    protected boolean isWakeUp() {
        return this.isWakeUp;
    }

    @Override
    protected boolean onSensorMonitoring(MonitorService monitorService, SensorManager sensorManager, Sensor sensor, boolean enable) {
        // Any existing request is cancelled and the listener cleared first, so enabling twice
        // replaces the listener instead of stacking requests.
        TriggerEventListener triggerEventListener = this.triggerListener;
        if (triggerEventListener != null) {
            sensorManager.cancelTriggerSensor(triggerEventListener, sensor);
        }
        this.triggerListener = null;
        if (!enable) {
            return false;
        }
        TriggerRequest request = new TriggerRequest(this, sensorManager, sensor);
        this.triggerListener = new RetriggeringListener(this, monitorService, request);
        // The first request always finds the listener that was just set; its result is only
        // logged, and the method returns true.
        boolean requested = request.request();
        TaskerLog.log("EasyState", "Will monitor trigger event first time for " + getName() + ": " + requested);
        return true;
    }
}
