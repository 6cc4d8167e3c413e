/*
 * Editor for a setting action that, after the base setup, shows an info dialog warning that the
 * action may not work on every device; the dialog appears each time configure runs.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.app.Activity;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.ActionEditHelper2;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public final class WarningActionHelper
        extends SecureSettingEdit<InputSetting> {
    public WarningActionHelper(ActionEdit actionEdit, SecureSettingAction<InputSetting> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        // Shown after super.configure so the base editor is set up before the dialog opens.
        ActionEditHelper2.showDialog(this, DialogHelper.dialogInfo((Activity) getActionEdit(), net.ixletro.android.taskerm.R.string.warning_dialog_title, net.ixletro.android.taskerm.R.string.warning_action_may_not_work_all_devices), null, 1, null);
    }
}
