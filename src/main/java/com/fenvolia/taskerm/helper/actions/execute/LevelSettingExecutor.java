/*
 * Writes the action's first argument, read as an Integer, straight to the setting through
 * applyInteger: unlike applyLevel there is no toggle on 2, and a failed write is retried with
 * root.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class LevelSettingExecutor
        extends SecureSettingExecutor<InputSetting> {
    public LevelSettingExecutor(ExecuteService service, TaskerAction action, SecureSettingAction<InputSetting> actionBase) {
        super(service, action, actionBase, null, 8, null);
    }

    @Override
    public SimpleResult runAction(InputSetting input) {
        return applyInteger(getVar(0, Integer.class, false, true, false));
    }
}
