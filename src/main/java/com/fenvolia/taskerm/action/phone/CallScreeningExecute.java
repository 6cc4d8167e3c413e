/*
 * Runs the call-screening action. It passes the parsed input and the running execute service, cast
 * to a Context, to the call-screening service's companion, and that result becomes the action's
 * result.
 */
package com.fenvolia.taskerm.action.phone;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.call.ServiceCallScreening;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class CallScreeningExecute extends TaskerActionExecutor<InputCallScreening> {
    public CallScreeningExecute(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<InputCallScreening, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public SimpleResult runAction(InputCallScreening input) {
        // Whatever SimpleResult respond produces, success or error, is returned unchanged.
        return ServiceCallScreening.companion.respond((Context) getService(), input);
    }
}
