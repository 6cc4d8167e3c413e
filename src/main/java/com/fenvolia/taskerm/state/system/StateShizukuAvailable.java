/*
 * Defines the Shizuku-available state: its spec, version, value factory, editor, checker and
 * monitor. The checker and monitor come from Kotlin Lazy delegates. Each is built with this state
 * on the first getter call and the same object is returned afterwards. The base-typed overrides
 * forward to the typed methods. checkState with a ProfileContext casts it to StateContext and
 * forwards to the overload, which reports Level1 for any input.
 */
package com.fenvolia.taskerm.state.system;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.state.StateMonitor;
import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.state.StateChecker;
import com.fenvolia.taskerm.state.StateLevel;

import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.ProfileContext;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.StateContext;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpec;

public final class StateShizukuAvailable extends StateBase {

    /**
     * LazyKt.lazy uses synchronized initialization by default, so concurrent first calls still
     * share one checker.
     */
    private final Lazy stateChecker$delegate = LazyKt.lazy(() -> new StateCheckerShizukuAvailable(this));
    /**
     * The monitor is only constructed here; starting it is a separate step.
     */
    private final Lazy monitor$delegate = LazyKt.lazy(() -> new StateMonitorShizukuAvailable(this));
    /**
     * Entry 0 describes the checker property and entry 1 the monitor; the getters index them in
     * that order.
     */
    static final kotlin.reflect.KProperty[] delegatedProperties = {
            (kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StateShizukuAvailable.class), "stateChecker", "getStateChecker()Lcom/fenvolia/taskerm/state/system/StateCheckerShizukuAvailable;")),
            (kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StateShizukuAvailable.class), "monitor", "getMonitor()Lcom/fenvolia/taskerm/state/system/StateMonitorShizukuAvailable;"))
    };
    private final String version;

    @Override
    public Object createValue() {
        // Each call returns a fresh, empty ShizukuAvailableValue.
        return newValue();
    }

    @Override
    public StateChecker getStateCheckerBase() {
        return this.getStateChecker();
    }

    @Override
    public StateMonitor getMonitorBase() {
        return this.getMonitor();
    }

    public StateShizukuAvailable() {
        super(new StateSpec(198, R.string.sn_shizuku_available, 72, (String) null, (String) null,
                "shizuku_available"));
        version = "6.6";
    }

    public ShizukuAvailableValue newValue() {
        return new ShizukuAvailableValue();
    }

    @Override
    public ActionEditHelper2 createEdit(HasArgsEdit hasArgsEdit) {
        // Throws ClassCastException if the argument is not a StateEdit.
        return this.createEdit((StateEdit) hasArgsEdit);
    }

    public StateEditShizukuAvailable createEdit(StateEdit stateEdit) {
        return new StateEditShizukuAvailable(stateEdit, this);
    }

    @Override
    public String getVersion() {
        return version;
    }

    public StateLevel checkState(Context context, StateContext ssc, Bundle passedMatchedState) {
        // Reports Level1 whatever the context, state or bundle.
        return StateLevel.Level1;
    }

    @Override
    public StateLevel checkState(Context context, ProfileContext sc, Bundle passedMatchedState) {
        // The cast throws ClassCastException if sc is not a StateContext.
        return this.checkState(context, (StateContext) sc, passedMatchedState);
    }

    public final StateCheckerShizukuAvailable getStateChecker() {
        Lazy lazy = this.stateChecker$delegate;
        kotlin.reflect.KProperty property = delegatedProperties[0];
        // The first call runs the lambda that builds the checker; later calls return that cached
        // object.
        return (StateCheckerShizukuAvailable) lazy.getValue();
    }

    public final StateMonitorShizukuAvailable getMonitor() {
        Lazy lazy = this.monitor$delegate;
        kotlin.reflect.KProperty property = delegatedProperties[1];
        // Same lazy pattern as getStateChecker, so every caller shares one monitor object.
        return (StateMonitorShizukuAvailable) lazy.getValue();
    }
}
