/*
 * Runs a toggle action. It reads the current state from the controller and asks the input's Toggle
 * for the target value. If the state already matches, it returns early; otherwise it asks the
 * controller to make the change and wait. A failed result is passed on unchanged, and a success
 * wraps the final value in ToggleOutput.
 */
package com.fenvolia.taskerm.action;

import android.os.Bundle;

import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public class ToggleExecute extends TaskerActionExecutor<ToggleState> {
    private final int mode = 1;
    private final ToggleController toggler;

    public ToggleExecute(ExecuteService service, TaskerAction action, Bundle taskVars, ToggleController toggler, ActionBase<ToggleState, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(toggler, "toggler");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
        this.toggler = toggler;
    }

    @Override
    public SimpleResult runAction(ToggleState input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        boolean current = this.toggler.isToggled(getAction());
        boolean newValue = input.getToggle().getNewValue(current);
        // Example: current is true and the Toggle resolves to true, so the result is success with
        // ToggleOutput(true) and the controller is never asked to change anything.
        if (useCurrentState() && current == newValue) {
            return ResultFactory.success(new ToggleOutput(newValue));
        }
        SimpleResult waitForToggleState = this.toggler.waitForToggleState(newValue, input, getService().scopeProvider.getScope(), getTaskVars(), getAction());
        // Controller failures are returned as they are, without wrapping.
        if (!waitForToggleState.isSuccess()) {
            return waitForToggleState;
        }
        // Only when a subclass turns off useCurrentState does a TaskResult payload replace the
        // computed value; a null payload keeps it, and a payload that is not a Boolean throws
        // ClassCastException.
        if (!useCurrentState() && (waitForToggleState instanceof TaskResult)) {
            Boolean newToggle = (Boolean) ((TaskResult) waitForToggleState).getPayload();
            if (newToggle != null) {
                newValue = newToggle;
            }
        }
        return ResultFactory.success(new ToggleOutput(newValue));
    }

    /**
     * Subclasses return false to skip the early return and take the final value from the
     * controller's payload.
     */
    public boolean useCurrentState() {
        return true;
    }
}
