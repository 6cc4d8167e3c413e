/*
 * Switches the device torch on or off for an action, optionally at a brightness level. runAction
 * refuses on platforms older than Marshmallow. Otherwise it builds a TorchUtil on the execution
 * service, reads the on/off choice from the action's first argument, and asks TorchUtil to apply
 * it to the first camera it reports, waiting for the answer.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.annotation.SuppressLint;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.util.TorchUtil;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TorchEnable;

import org.jetbrains.annotations.NotNull;

@SuppressLint({"PrivateApi"})
public final class TorchExecuteAction extends TaskerActionExecutor<InputTorch> {
    @Override
    public SimpleResult runAction(@NotNull InputTorch inputTorch) {
        Intrinsics.checkParameterIsNotNull(inputTorch, "input");
        // The check runs first so no camera work starts when the torch API is absent; the error is
        // returned, not thrown.
        if (!SdkVersion.isAtLeastMarshmallow()) {
            return new SimpleResultError("Torch API not available");
        }
        String level = inputTorch.getLevel();
        TorchUtil torchUtil = new TorchUtil(getService());
        TorchEnable enable = getAction().getBoolArg(0);
        Intrinsics.checkExpressionValueIsNotNull(enable, "action.getBoolArg(ARG_SET)");
        // The level is parsed with toIntOrNull, so "50" becomes 50, while "high" or a missing
        // level becomes null. blockingGet holds the calling thread until the result arrives, and a
        // false answer maps to a generic error.
        if (!torchUtil.setTorchForEnable(enable, torchUtil.getFirstCameraId(), level != null ? StringsKt.toIntOrNull(level) : null).blockingGet().booleanValue()) {
            return new SimpleResultError("Unknown error");
        }
        return new SuccessResult();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public TorchExecuteAction(@NotNull ExecuteService service, @NotNull TaskerAction action, @NotNull Bundle taskVars, @NotNull ActionBase<InputTorch, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }
}
