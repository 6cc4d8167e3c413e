/*
 * Final check for a state; it receives the input built from the state's arguments once the
 * condition itself is active. Subclasses implement check and reach their owning state through
 * getStateBase.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateContext;

public abstract class StateChecker<TInput, TStateBase extends StateBase, THelperEdit extends StateHelper<TInput>, TMonitor extends StateMonitor<TInput>, TStateChecker extends StateChecker<TInput, TStateBase, THelperEdit, TMonitor, TStateChecker>> {

    private final TStateBase stateBase;

    public StateChecker(TStateBase state) {
        Intrinsics.checkParameterIsNotNull(state, "state");

        // The owning state is fixed for the checker's whole life.
        this.stateBase = state;
    }

    public final TStateBase getStateBase() {
        return this.stateBase;
    }

    public abstract boolean check(MonitorService context, TInput input, StateContext taskerContext);
}
