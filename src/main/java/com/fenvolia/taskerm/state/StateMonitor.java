/*
 * Base monitor for a state condition: it stops monitoring a profile's state, posts notices of
 * state-code changes on the service, and writes outputs onto a state. onMonitorEvent routes every
 * event to unmonitorCondition, casting the context to State and the monitor object to the input
 * type. isTriggered and unmonitorCondition are the overridable points where watching starts and
 * stops.
 */
package com.fenvolia.taskerm.state;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.condition.ConditionMonitor;
import com.fenvolia.taskerm.inputoutput.output.OutputWriter;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProfileCondition;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateContext;
import net.ixletro.android.taskerm.TaskerContext;
import net.ixletro.android.taskerm.TaskerProfile;
import net.ixletro.android.taskerm.TaskerState;

public abstract class StateMonitor<TInput> extends ConditionMonitor {

    public StateMonitor(String name, StateBase<?, ?, ?, ?, ?> stateBase) {
        super(name, stateBase);
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(stateBase, "stateBase");
    }

    @Override
    public void onMonitorEvent(MonitorService service, ProjectScene profile, TaskerContext taskerContext, Object monitor) {
        // A context that is not a State throws ClassCastException here.
        unmonitorCondition(service, profile, (State) taskerContext, (TInput) monitor);
    }

    protected final void postStateCode(MonitorService receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");

        // The notice runs later through the service's runnable queue under the tag StateMonitor,
        // carrying this monitor's condition code boxed as an Integer.
        receiver$0.postRunnable((Runnable) new Runnable() {
            @Override
            public final void run() {
                receiver$0.onStateCodeChanged(Integer.valueOf(StateMonitor.this.getCondition().getCode()));
            }
        }, "StateMonitor");
    }

    public final void applyState(Context context, State state, Object value, OutputWriter outputWriter) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(state, "state");

        // Outputs are stored under this monitor's name; the trailing nulls and mask 24 leave the
        // last two optional parameters at their defaults.
        state.setOutputs(this.getName(), OutputWriter.Companion.create$default(OutputWriter.Companion, context, value, outputWriter, null, null, 24, null));
    }

    public boolean unmonitorCondition(MonitorService service, TaskerProfile profile, TaskerState state, TInput input) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(profile, "profile");
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(input, "input");

        // The state is reset before monitoring stops, then the service drops the profile's
        // context; both steps use the same log tag, and the method always returns true.
        state.resetState();
        String TAG = "easy monitor unmonitorConditionSpecific";

        state.stopMonitoring(TAG);
        service.unmonitorContext(profile.getId(), (ProfileCondition) state, TAG);
        return true;
    }

    /** Starts watching for one profile's state, with the input its arguments give; nothing to start by default. */
    public boolean isTriggered(MonitorService service, ProjectScene profile, StateContext state, TInput input) {
        return true;
    }
}
