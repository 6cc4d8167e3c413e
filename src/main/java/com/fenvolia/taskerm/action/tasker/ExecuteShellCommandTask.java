package com.fenvolia.taskerm.action.tasker;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class ExecuteShellCommandTask extends TaskerActionExecutor<ExecuteCommandInput> {
    public ExecuteShellCommandTask(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<ExecuteCommandInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public SimpleResult runAction(ExecuteCommandInput input) {
        String command = input.getCommand();
        // A null command fails without running anything. The outcome of runCommand is not
        // inspected, so any non-null command reports success.
        if (command != null) {
            Shell.runCommand(command).blockingGet();
            return new SuccessResult();
        }
        return ResultFactory.failure("No command specified");
    }

    @Override
    public boolean isEnabled() {
        // This executor always reports itself as disabled.
        return false;
    }
}
