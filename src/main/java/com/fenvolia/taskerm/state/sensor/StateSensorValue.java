/*
 * Implements a state that holds while the configured sensor type has a reading. isTriggered
 * registers one shared listener for the input's sensor, and each reading it gets is stored by
 * sensor type and posts this state's code so the checker runs. The checker looks up the reading
 * for the input's type and, when there is one, applies it as the state's output. stopMonitoring
 * unregisters the listener from every sensor and drops the stored readings.
 */
package com.fenvolia.taskerm.state.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.fenvolia.taskerm.event.sensor.InputAnySensor;
import com.fenvolia.taskerm.event.sensor.OutputAnySensor;
import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.state.StateChecker;
import com.fenvolia.taskerm.state.StateMonitor;
import com.fenvolia.taskerm.util.ContextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateContext;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpec;

/**
 * The Any Sensor state: holds once the configured sensor has given a reading while monitored; the
 * latest reading is the state's output (%as_values, %as_accuracy, ...).
 */
public final class StateSensorValue extends StateBase {
    /** The latest reading of each watched sensor type. */
    private final Map<Integer, SensorEvent> latestReadings = new ConcurrentHashMap<>();

    private final StateMonitor monitor = new StateMonitor("AnySensor", this) {
        // One listener serves every sensor that isTriggered registers, so unregistering it stops
        // all of them at once.
        private SensorEventListener listener;

        @Override
        public boolean isTriggered(MonitorService service, ProjectScene profile, StateContext state, Object input) {
            SensorManager sensorManager = ContextUtils.getSensorManager(service);
            Integer type = ((InputAnySensor) input).getType(service);
            Sensor sensor = sensorManager == null || type == null ? null : sensorManager.getDefaultSensor(type);
            // With no sensor manager, an unresolved type or no default sensor for that type,
            // nothing is registered and the state cannot trigger.
            if (sensor == null) return false;
            if (listener == null) {
                listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        // Keyed by sensor type, so a newer reading replaces the older one of the
                        // same type and only the latest is kept.
                        latestReadings.put(event.sensor.getType(), event);
                        postStateCode(service);
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
            }
            // The result of registerListener is returned, so a refused registration reports false.
            return sensorManager.registerListener(listener, sensor, ((InputAnySensor) input).getDelayNotNull());
        }

        @Override
        public void stopMonitoring(MonitorService service) {
            SensorManager sensorManager = ContextUtils.getSensorManager(service);
            if (listener != null && sensorManager != null) sensorManager.unregisterListener(listener);
            listener = null;
            // Clearing the readings keeps the state from holding until a new reading arrives after
            // monitoring starts again.
            latestReadings.clear();
        }
    };

    private final StateChecker checker = new StateChecker(this) {
        @Override
        public boolean check(MonitorService service, Object input, StateContext context) {
            InputAnySensor sensorInput = (InputAnySensor) input;
            Integer type = sensorInput.getType(service);
            // An unresolved type, or no reading of that type since monitoring began, means the
            // state does not hold.
            SensorEvent reading = type == null ? null : latestReadings.get(type);
            if (reading == null) return false;
            // The output is built from the matched reading and the input's convert-orientation
            // flag and applied to the state that is being checked.
            monitor.applyState(service, (State) context, new OutputAnySensor(reading, sensorInput.getConvertOrientation()), null);
            return true;
        }
    };

    public StateSensorValue() {
        super(new StateSpec(195, R.string.sn_any_sensor, 72, (String) null, (String) null, "any_sensor"));
    }

    @Override
    public AnySensorState createEdit(StateEdit stateEdit) {
        return new AnySensorState(stateEdit, this);
    }

    @Override
    public Object createValue() {
        return new InputAnySensor();
    }

    @Override
    public StateChecker getStateCheckerBase() {
        return checker;
    }

    @Override
    public StateMonitor getMonitorBase() {
        return monitor;
    }
}
