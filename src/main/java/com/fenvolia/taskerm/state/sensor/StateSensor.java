/*
 * Implements the sleeping state by handing each part to one SleepState. The checker compares the
 * input with the latest sleep reading through matchesCondition. The monitor passes isSatisfied and
 * stopMonitoring straight through. createValue starts an input with every limit null, so the
 * default limits apply until the user sets them.
 */
package com.fenvolia.taskerm.state.sensor;

import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.state.StateChecker;
import com.fenvolia.taskerm.state.StateMonitor;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateContext;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpec;

/**
 * The Sleep state: holds while the latest sleep event is within the input's confidence, light and
 * motion limits. SleepState watches the sleep updates and makes the comparison.
 */
public final class StateSensor extends StateBase<SleepInput, StateSensor, SleepConditionState, StateMonitor<SleepInput>, StateSensor.Checker> {

    /** Compares the input with the latest sleep event. */
    public static final class Checker extends StateChecker<SleepInput, StateSensor, SleepConditionState, StateMonitor<SleepInput>, Checker> {
        Checker(StateSensor state) {
            super(state);
        }

        @Override
        public boolean check(MonitorService service, SleepInput input, StateContext context) {
            // The context is cast to State because matchesCondition takes one.
            return getStateBase().sleepState.matchesCondition(service, input, (State) context);
        }
    }

    /**
     * Built once for each state object, so the checker and the monitor share this one SleepState
     * and whatever it holds.
     */
    private final SleepState sleepState = new SleepState(this);
    private final Checker checker = new Checker(this);

    private final StateMonitor<SleepInput> monitor = new StateMonitor<SleepInput>("Sleep", this) {
        @Override
        public boolean isSatisfied(MonitorService service) {
            // Whether monitoring can start is left entirely to SleepState.
            return sleepState.isSatisfied(service);
        }

        @Override
        public void stopMonitoring(MonitorService service) {
            sleepState.stopMonitoring(service);
        }
    };

    public StateSensor() {
        super(new StateSpec(192, R.string.sn_sleeping, 72, (String) null, (String) null, "sleeping"));
    }

    @Override
    public Object createValue() {
        return new SleepInput();
    }

    @Override
    public Checker getStateCheckerBase() {
        return checker;
    }

    @Override
    public StateMonitor<SleepInput> getMonitorBase() {
        return monitor;
    }

    @Override
    public SleepConditionState createEdit(StateEdit stateEdit) {
        // Each edit screen gets its own SleepConditionState, bound to that edit and to this state.
        return new SleepConditionState(stateEdit, this);
    }
}
