/*
 * Runs the set-device-effects action. SetDeviceEffectsAction.newExecutor builds it, and runAction
 * hands each input to an UnsupportedAction. Every run therefore returns the same error result
 * whatever toggle values the input carries.
 */
package com.fenvolia.oldtaskercompat.actions;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class SetDeviceEffectsExecute extends TaskerActionExecutor<SetDeviceEffectsInput> {
    /**
     * Created with the instance; UnsupportedAction keeps no state, so this one object serves every
     * run.
     */
    private final UnsupportedAction fallback = new UnsupportedAction();

    @Override
    public SimpleResult runAction(SetDeviceEffectsInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // The input is only null-checked; the fallback alone decides the result.
        return fallback.perform(input);
    }

    public SetDeviceEffectsExecute(ExecuteService service, TaskerAction action, ActionBase<SetDeviceEffectsInput, ?, ?> actionBase, Bundle taskVars) {
        // actionBase arrives third and taskVars fourth, but the superclass takes taskVars third,
        // so the two are swapped in this call.
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
    }
}
