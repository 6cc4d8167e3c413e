/*
 * Runs the usual secure-setting setup when the immersive-mode editor is configured, then shows a
 * warning prompt that immersive mode may not work on the device, but only on API 30 or higher.
 */
package com.fenvolia.taskerm.action.display;

import android.app.Activity;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.ImmersiveModeInput;
import com.fenvolia.taskerm.util.SdkVersion;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public class ImmersiveModeEdit extends SecureSettingEdit<ImmersiveModeInput> {
    public ImmersiveModeEdit(ActionEdit actionEdit, SecureSettingAction<ImmersiveModeInput> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        // A false isSdkBelow(30) means API 30 or newer; older devices get no prompt.
        if (!SdkVersion.checks.isSdkBelow(30)) {
            // On such devices the prompt appears on every configure call, always after the base
            // setup has run.
            ActionEditHelper2.okPrompt$default(this, DialogHelper.dialogMessage((Activity) getActionEdit(), R.string.warning_dialog_title, "Google have broken immersive mode for some devices on Android 11+, so it may not work on this device."), null, 1, null);
        }
    }
}
