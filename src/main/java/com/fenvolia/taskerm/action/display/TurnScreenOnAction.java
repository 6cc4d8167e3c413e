/*
 * Wakes the screen. It always posts a TurnScreenOnEvent and returns success at once if the screen
 * is already on. Otherwise it runs GenericActionActivityTurnOnScreen with the requested block time
 * and waits for its result.
 */
package com.fenvolia.taskerm.action.display;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.genericaction.GenericActionActivityTurnOnScreen;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.util.ConnectivityChecker;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.ResultFactory;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.ExecuteService;

public final class TurnScreenOnAction extends TaskerActionExecutor<PokeDisplayArgs> {
    public TurnScreenOnAction(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<PokeDisplayArgs, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @Override
    public SimpleResult runAction(PokeDisplayArgs input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Posted before the screen check, so listeners hear of the request even when the screen is
        // already on.
        EventBusRx.post(new TurnScreenOnEvent());

        if (new ConnectivityChecker(getService()).isScreenOn()) {
            return ResultFactory.success(null);
        }

        // a block time of 0 is replaced by 500
        Object resultTurnOnScreen = new GenericActionActivityTurnOnScreen(
               isNotZeroTimeout(input.getBlockMs()) ? input.getBlockMs() : Integer.valueOf(500)).run(getService()).blockingGet();

        Intrinsics.checkExpressionValueIsNotNull(resultTurnOnScreen, "GenericActionActivityTur\u2026un(service).blockingGet()");
        // The object from blockingGet is cast to SimpleResult, so a result of any other type would
        // fail here with ClassCastException.
        return (SimpleResult) resultTurnOnScreen;
    }

    /**
     * True for null and for any non-zero value, so only exactly 0 is swapped: null is passed on as
     * null, 0 becomes 500, and 250 stays 250.
     */
    private boolean isNotZeroTimeout(Integer time) {
        return time == null || time != 0;
    }
}
