package com.fenvolia.taskerm.action;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.PermissionRequester;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KFunction;

import net.ixletro.android.taskerm.ActionCodes;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.TaskerAction;

/**
 * An ActionBase holds what is needed to edit and execute an action.<br><br>
 *
 * To edit, it uses an {@link ActionEdit} and an {@link ActionEditHelper} (THelperEdit) for the action's input.<br><br>
 *
 * To execute, it uses an {@link ExecuteService}, a {@link TaskerAction} with the action arguments that were set
 * and the task variables, and creates a {@link TaskerActionExecutor} (THelperExecute) for them in
 * {@link #createExecuteHelper}.
 */
public abstract class ActionBase<TInput, THelperEdit extends ActionEditHelper<TInput>, THelperExecute extends TaskerActionExecutor<TInput>> extends TaskerActionBaseApi<TInput, THelperEdit, ActionEdit, TaskerAction, ActionSpec> {

    public ActionBase(ActionSpec spec) {
        super(spec);
    }

    @Override
    protected String getHelpId() {
        // The help id comes from the action code, so actions that share a code share a help page.
        return ActionCodes.helpIdFor(getCode());
    }

    /**
     * Defaults to false; actions that can be toggled override this.
     */
    public boolean supportsToggle() {
        return false;
    }

    @Override
    public Function1 toggleFunction(ProjectData projectData) {
        // The filter maps an action code to whether that code is in the project's action set. It
        // is passed on as a plain Function1.
        return (Function1) inActionSetFilter(projectData);
    }

    public boolean canRun(Context context, TInput input) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Permission checks always use the default requester; callers cannot supply their own
        // here.
        return canRunWith(context, PermissionRequester.Companion.getDefault(), input);
    }

    protected KFunction<Boolean> inActionSetFilter(ProjectData data) {
        Intrinsics.checkParameterIsNotNull(data, "receiver$0");
        return new InActionSetFunction(data);
    }
    /**
     * Called once per execution with the service, the configured action and the task variables.
     */
    public abstract THelperExecute createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars);
}
