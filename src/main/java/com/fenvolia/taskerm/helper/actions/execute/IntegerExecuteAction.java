/*
 * Runs a secure-setting action whose value is an integer. The constructor hands its service,
 * action and action definition up to SecureSettingExecutor. runAction then reads the action's
 * first argument as an Integer through the inherited getVar and returns whatever the inherited
 * applyInteger gives for it.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

import org.jetbrains.annotations.NotNull;

public final class IntegerExecuteAction extends SecureSettingExecutor<SecureSettingInput> {
    public IntegerExecuteAction(@NotNull ExecuteService service, @NotNull TaskerAction action, @NotNull SecureSettingAction<SecureSettingInput> actionBase) {
        super(service, action, actionBase, null, 8, null);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @NotNull
    @Override
    public SimpleResult runAction(@NotNull SecureSettingInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Argument index 0 selects the first argument of the action; the three flags go to getVar
        // as they stand.
        Integer num = getVar(0, Integer.class, false, true, false);
        return applyInteger(num);
    }
}
