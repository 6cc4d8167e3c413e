/*
 * Runs the functions listed in the task input one after another and reports the outcome. A null or
 * empty list fails at once; otherwise each function's doIt gets the service and its own args, and
 * when all succeed the last result is returned.
 */
package com.fenvolia.taskerm.action.tasker;

import android.os.Bundle;

import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import java.util.Collection;
import java.util.List;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;
import com.fenvolia.taskerm.action.ActionBase;

public final class RunFunctionsTask extends TaskerActionExecutor<FunctionsInput> {
    public RunFunctionsTask(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<FunctionsInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public SimpleResult runAction(FunctionsInput input) {
        List<FunctionWithArgs> functions = input.getFunctions();
        if (((Collection) functions) == null || ((Collection) functions).isEmpty()) {
            return ResultFactory.failure("No valid functions found in input");
        }
        SimpleResult simpleResult = null;
        for (FunctionWithArgs next : functions) {
            simpleResult = next.getFunction().doIt(getService(), next.getArgs());
            // The first failure is returned at once, so with three functions and the second
            // failing, the third never runs and the second's result is the action's result.
            if (!simpleResult.isSuccess()) {
                return simpleResult;
            }
        }
        return simpleResult == null ? new SuccessResult() : simpleResult;
    }
}
