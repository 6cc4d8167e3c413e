package com.fenvolia.taskerm.action.phone;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.call.ServiceCallScreening;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

/**
 * Passes the input straight to the call screening service's settings and returns that result
 * unchanged.
 */
public final class CallScreeningExecute extends TaskerActionExecutor<SkipNewResolution> {
    public CallScreeningExecute(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<SkipNewResolution, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public SimpleResult runAction(SkipNewResolution input) {
        return ServiceCallScreening.Companion.applySettings((Context) getService(), input);
    }
}
