/*
 * Monitors a streaming sensor by registering a listener that reports readings through
 * onConditionTriggered. Enabling registers one ConditionSensorListener and resets eventReceived;
 * disabling unregisters it. For each reading, the listener checks whether the condition is
 * event-backed and whether a reading has already arrived, and for an event-backed condition on an
 * on-change sensor it drops the first reading.
 */
package com.fenvolia.taskerm.sensormonitor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import com.fenvolia.taskerm.event.EventBase;
import com.fenvolia.taskerm.util.ResourceStrings;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;

public abstract class SensorEventCondition<TInput, THasArguments extends HasArguments> extends SensorCondition<TInput, THasArguments> {
    private boolean eventReceived;
    /**
     * Computed once, on first use, from whether getConditionBase is an EventBase; the result is
     * then reused for every later reading.
     */
    private final Lazy isEventCondition$delegate = LazyKt.lazy(new IsEventCondition());
    private boolean listening;
    private SensorEventListener sensorListener;

    /* Tells whether this condition is backed by an event rather than a state */
    final class IsEventCondition implements Function0<Boolean> {

        @Override
        public Boolean invoke() {
            return isEvent();
        }

        public final boolean isEvent() {
            Object conditionBase = SensorEventCondition.this.getConditionBase();
            if (conditionBase instanceof EventBase) {
                return true;
            }
            return false;
        }
    }

    /**
     * Holds the service and sensor captured at registration, so each reading is reported to that
     * service.
     */
    public static final class ConditionSensorListener implements SensorEventListener {
        final SensorEventCondition condition;
        final MonitorService service;
        final Sensor sensor;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        ConditionSensorListener(SensorEventCondition sensorEventCondition, MonitorService monitorService, Sensor sensor) {
            this.condition = sensorEventCondition;
            this.service = monitorService;
            this.sensor = sensor;
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // For event conditions the first reading of such a sensor is skipped
            if (!ResourceStrings.isOnChangeSensor(this.sensor) || !SensorEventCondition.isEventConditionValue(this.condition) || SensorEventCondition.getEventReceived(this.condition)) {
                // A null event reports null; otherwise getEventValue, which returns null by
                // default, converts the reading.
                this.condition.onConditionTriggered(this.service, sensorEvent != null ? this.condition.getEventValue(sensorEvent) : null);
            }
            // Set after every reading, whether or not it was reported.
            SensorEventCondition.setEventReceived(this.condition, true);
        }
    }

    /**
     * Static accessors let the nested listener reach the condition's private state.
     */
    public static final void setEventReceived(SensorEventCondition sensorEventCondition, boolean received) {
        sensorEventCondition.eventReceived = received;
    }

    public static final boolean isEventConditionValue(SensorEventCondition sensorEventCondition) {
        return sensorEventCondition.isEventConditionValue();
    }

    public static final boolean getEventReceived(SensorEventCondition sensorEventCondition) {
        return sensorEventCondition.eventReceived;
    }

    public SensorEventCondition(String str, ConditionBase<?, ?, ?, ?, ?, ?> conditionBase) {
        super(str, conditionBase);
    }

    protected abstract int getSensorDelay();

    protected abstract int getMaxReportLatency();

    protected abstract Handler getHandler();

    /**
     * The wake-up choice follows the listening field, which also decides which sensor
     * SensorCondition looks up.
     */
    @Override
    protected boolean isWakeUp() {
        return this.listening;
    }

    @Override
    protected synchronized boolean onSensorMonitoring(MonitorService monitorService, SensorManager sensorManager, Sensor sensor, boolean enable) {
        // Synchronized, so enable and disable calls don't interleave on sensorListener; disabling
        // with no listener just returns false.
        if (!enable) {
            SensorEventListener listener = this.sensorListener;
            if (listener != null) {
                sensorManager.unregisterListener(listener);
            }
            this.sensorListener = null;
            return false;
        } else if (this.sensorListener == null) {
            SensorEventListener listener = new ConditionSensorListener(this, monitorService, sensor);
            // Reset before registering, so the first reading of this registration counts as the
            // first.
            this.eventReceived = false;
            // Uses the Android overload that takes a sampling period, a maximum report latency
            // (both in microseconds) and a handler for delivery.
            sensorManager.registerListener(listener, sensor, getSensorDelay(), getMaxReportLatency(), getHandler());
            this.sensorListener = listener;
        }
        return true;
    }

    /**
     * Subclasses override this to turn a reading into the reported value.
     */
    protected Object getEventValue(SensorEvent sensorEvent) {
        return null;
    }

    private final boolean isEventConditionValue() {
        Lazy lazy = this.isEventCondition$delegate;
        return ((Boolean) lazy.getValue()).booleanValue();
    }
}
