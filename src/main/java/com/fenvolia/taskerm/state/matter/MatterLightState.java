/*
 * Defines a state built from a spec with the "matter_light" key and resource labels, and gives
 * each instance one checker and one monitor that are created lazily and bound back to this state.
 * The untyped StateBase overrides cast their arguments and pass them to typed overloads:
 * createEdit goes to createStateChecker, getRequiredPermissions to the MatterLightInput overload,
 * checkState to the State overload, and getDefaultConfig to createInput. The first call to a
 * getter builds its checker or monitor, and later calls return that same object.
 */
package com.fenvolia.taskerm.state.matter;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.state.StateMonitor;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.state.StateChecker;
import com.fenvolia.taskerm.state.StateLevel;
import com.fenvolia.taskerm.util.PermissionRequester;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpec;

public final class MatterLightState extends StateBase {

    /**
     * Read only through getStateChecker. LazyKt.lazy uses synchronized mode by default, so
     * concurrent first reads still produce one checker.
     */
    private final Lazy stateCheckerLazy;
    /**
     * Read only through getMonitor, with the same one-instance guarantee as the checker lazy.
     */
    private final Lazy monitorLazy;

    public MatterLightState() {
        super(new StateSpec(193, R.string.an_matter_light, 81, null, null, "matter_light", 5,
                R.string.pl_output_variables, "", 0, 0, 1,
                R.string.device_ids_or_names, "mattdevi:1", 0, 1));
        // Local Function0 that captures this state, so the checker is built only when the lazy is
        // first read.
        final class StateCheckerInitializer extends Lambda implements Function0 {
            public final StateCheckerMatterLightState create() {
                return new StateCheckerMatterLightState(MatterLightState.this);
            }

            @Override
            public Object invoke() {
                return create();
            }

            StateCheckerInitializer() {
                super(0);
            }
        }
        stateCheckerLazy = LazyKt.lazy((Function0) new StateCheckerInitializer());
        // Same pattern as the checker initializer, but for the monitor.
        final class MonitorInitializer extends Lambda implements Function0 {
            public final StateMonitorMatterLightState create() {
                return new StateMonitorMatterLightState(MatterLightState.this);
            }

            MonitorInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                return create();
            }
        }
        monitorLazy = LazyKt.lazy((Function0) new MonitorInitializer());
    }

    @Override
    public ActionEditHelper2 createEdit(HasArgsEdit stateEdit) {
        // The edit must be a StateEdit, or the cast throws ClassCastException.
        return createStateChecker((StateEdit) stateEdit);
    }

    @Override
    public String[] getRequiredPermissions(Context context, Object input) {
        // The config object must be a MatterLightInput, or the cast throws.
        return getRequiredPermissions(context, (MatterLightInput) input);
    }

    public String[] getRequiredPermissions(Context mContext, MatterLightInput input) {
        // The result is the internet permissions list, whatever the input holds.
        return PermissionRequester.Companion.getInternetPermissionsList();
    }

    @Override
    public String getVersion(){
        return "6.2";
    }

    @Override
    public StateLevel checkState(Context context, HasArguments hasArguments, Bundle bundle) {
        // The arguments must be a State, or the cast throws.
        return checkState(context, (State) hasArguments, bundle);
    }

    public StateLevel checkState(Context context, State ssc, Bundle state) {
        // Gives the same Level10 value for any context, state or bundle.
        return StateLevel.Level10;
    }

    public MatterLightInput createInput() {
        // Both values at their defaults.
        return new MatterLightInput();
    }


    public MatterLightStateChecker createStateChecker(StateEdit hasArgsEdit) {
        return new MatterLightStateChecker(hasArgsEdit, this);
    }

    @Override
    public StateChecker getStateChecker2() {
        // Bridges the base accessor to the lazy-backed getter, so both return the same checker.
        return this.getStateChecker();
    }

    public StateCheckerMatterLightState getStateChecker() {
        Lazy lazy = this.stateCheckerLazy;
        return (StateCheckerMatterLightState) lazy.getValue();
    }

    @Override
    public StateMonitor getMonitorBase() {
        // Bridges the base accessor to the lazy-backed getter, so both return the same monitor.
        return this.getMonitor();
    }

    public StateMonitorMatterLightState getMonitor() {
        Lazy lazy = this.monitorLazy;
        return (StateMonitorMatterLightState) lazy.getValue();
    }

    @Override
    public Object getDefaultConfig() {
        // Each call builds a new default input rather than sharing one.
        return createInput();
    }
}
