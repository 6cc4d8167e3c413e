/*
 * Runs the add-tile action. RequestAddTileAction.newExecutor builds it with the service, action,
 * task variables and itself. runAction hands every input to an UnsupportedAction, so each run
 * returns the same error result whatever tile, title or icon the input holds.
 */
package com.fenvolia.oldtaskercompat.actions;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class AddTileExecute extends TaskerActionExecutor<AddTileInput> {
    /**
     * Built once in the constructor; UnsupportedAction has no fields, so this one instance serves
     * every run of this executor.
     */
    private final UnsupportedAction fallback;

    @Override
    public SimpleResult runAction(AddTileInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // The input is null-checked but never read; the result comes from the fallback alone.
        return fallback.perform(input);
    }

    public AddTileExecute(ExecuteService service, TaskerAction action, Bundle taskPublicVariables, ActionBase<AddTileInput, ?, ?> actionBase) {
        super(service, action, taskPublicVariables, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskPublicVariables, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
        this.fallback = new UnsupportedAction();
    }
}
