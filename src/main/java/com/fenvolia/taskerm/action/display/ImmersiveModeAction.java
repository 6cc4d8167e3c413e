package com.fenvolia.taskerm.action.display;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.helper.actions.execute.ImmersiveModeInput;
import com.fenvolia.taskerm.helper.actions.execute.LevelSettingExecutor;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

/**
 * Immersive Mode: hides the status bar and navigation bar (full), the status bar only or the
 * navigation bar only, through the global setting policy_control. Arg 0 is the mode: 0 off,
 * 1 full, 2 status, 3 navigation; LevelSettingExecutor writes it.
 */
public final class ImmersiveModeAction extends SecureSettingAction {
    private static final String[] POLICIES = {"", "immersive.full=*", "immersive.status=*", "immersive.navigation=*"};

    public ImmersiveModeAction() {
        super(new ActionSpec(906, R.string.an_immersive_mode, 40, 0, "immersive_mode", 0, R.string.pl_mode, "0:3", 0, 1));
    }

    /** The executor hands over the mode's number; the setting holds the policy that it names (none for off). */
    @Override
    public SecureSettingWrite createSecureSettings(Context context, String mode) {
        int index = mode.matches("[0-3]") ? Integer.parseInt(mode) : 0;
        return new SecureSettingWrite(SecureSettingType.Global, "policy_control", POLICIES[index], false);
    }

    @Override
    public Object createInput() {
        return new ImmersiveModeInput();
    }

    @Override
    public Object createEdit(Object edit) {
        return new ImmersiveModeEdit((ActionEdit) edit, this);
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new LevelSettingExecutor(service, action, this);
    }
}
