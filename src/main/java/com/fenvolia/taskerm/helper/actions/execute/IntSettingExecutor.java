/*
 * Writes a setting from the action's first argument, read as an Integer, through applyLevel, so 2
 * toggles the current value and a null read fails with "No value to set".
 */
package com.fenvolia.taskerm.helper.actions.execute;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class IntSettingExecutor
        extends SecureSettingExecutor<InputSetting> {
    public IntSettingExecutor(ExecuteService service, TaskerAction action, SecureSettingAction<InputSetting> actionBase) {
        super(service, action, actionBase, null, 8, null);
    }

    @Override
    public SimpleResult runAction(InputSetting input) {
        return applyLevel(getVar(0, Integer.class, false, true, false));
    }
}
