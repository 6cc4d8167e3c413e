/*
 * Writes a setting from the action's first boolean argument, converted to an int and sent through
 * applyLevel, where 2 toggles rather than writes.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TorchEnable;

public final class BoolArgSettingExecutor
        extends SecureSettingExecutor<InputSetting> {
    public BoolArgSettingExecutor(ExecuteService service, TaskerAction action, SecureSettingAction<InputSetting> actionBase) {
        // Mask 8 makes the base constructor use a new empty Bundle for task variables.
        super(service, action, actionBase, null, 8, null);
    }

    @Override
    public SimpleResult runAction(InputSetting input) {
        TorchEnable boolArg = getAction().getBoolArg(0);
        return applyLevel(Integer.valueOf(boolArg.toInt()));
    }
}
