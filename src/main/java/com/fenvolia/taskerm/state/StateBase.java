/*
 * Base for a state condition that ties its edit helper, monitor and checker together through
 * recursive type parameters, so each subclass gets its own types back. Evaluation runs in two
 * stages: checkState asks the inherited isConditionActive with the state's arguments, and
 * checkStateWithMonitor, only when that passes, hands the input built from the same arguments to
 * the state's checker. toStateCheck exposes a project's state-set membership as a Kotlin function.
 */
package com.fenvolia.taskerm.state;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.sensormonitor.ConditionBase;

import net.ixletro.android.taskerm.ConditionSpec;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpec;
import net.ixletro.android.taskerm.StateSpecs;

public abstract class StateBase<TInput, TStateBase extends StateBase<TInput, TStateBase, THelperEdit, TMonitor, TStateChecker>, THelperEdit extends StateHelper<TInput>, TMonitor extends StateMonitor<TInput>, TStateChecker extends StateChecker<TInput, TStateBase, THelperEdit, TMonitor, TStateChecker>> extends ConditionBase<TInput, THelperEdit, StateEdit, State, StateSpec, TMonitor> {

    public StateBase(StateSpec spec) {
        super((ConditionSpec)spec);
        Intrinsics.checkParameterIsNotNull(spec, "spec");
    }

    @Override
    protected String getStateName() {
        // The display name comes from the spec table by this state's code, not from the class.
        return StateSpecs.getStateNameByCode(getCode());
    }

    /** The state's edit helper; a state overrides this or createEdit(HasArgsEdit). */
    @Override
    @SuppressWarnings("unchecked")
    public THelperEdit createEdit(StateEdit edit) {
        return (THelperEdit) createEdit((HasArgsEdit) edit);
    }

    @SuppressWarnings("unchecked")
    public TStateChecker getStateChecker2() {
        // The unchecked cast assumes the inherited checker is of this state's own checker type.
        return (TStateChecker) getStateCheckerBase();
    }

    public final boolean checkState(Context context, State stateTaskerContext) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(stateTaskerContext, "stateTaskerContext");

        return isConditionActive(context, stateTaskerContext, stateTaskerContext.getArgs());
    }

    public final boolean checkStateWithMonitor(MonitorService context, State stateTaskerContext) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(stateTaskerContext, "stateTaskerContext");

        // Returning early skips building the input and running the checker when the condition is
        // already inactive.
        boolean checkState = checkState(context, stateTaskerContext);
        if (!checkState) {
            return false;
        }

        return getStateChecker2().check(context, getInput(stateTaskerContext, context, stateTaskerContext.getArgs()), stateTaskerContext);
    }

    protected kotlin.reflect.KFunction<Boolean> inStateSetFlow(ProjectData receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        // Each call wraps projectData in a new bound reference, so membership is read when the
        // function is invoked, not now.
        return new StateSetFunction(receiver$0);
    }

    @Override
    public kotlin.jvm.functions.Function1 toStateCheck(ProjectData projectData) {
        // The cast only holds while inStateSetFlow returns an object that also implements
        // kotlin.jvm.functions.Function1, as StateSetFunction does; overrides must keep that.
        return (kotlin.jvm.functions.Function1) inStateSetFlow(projectData);
    }

}
