/*
 * Picks the keyboard app for a secure-setting action. The button on arg 0 opens the keyboard
 * dialog, and PackageNameMapper reduces the choice to a package name that is written into arg 0.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.ActionEditHelperExtensions;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingInput;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public final class KeyboardAppActionEdit extends SecureSettingEdit<SecureSettingInput> {
    @Override
    public boolean hasButton(int i) {
        return i == 0;
    }

    public KeyboardAppActionEdit(ActionEdit actionEdit, SecureSettingAction<SecureSettingInput> secureSettingAction) {
        super(actionEdit, secureSettingAction);
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> indexedHasArgs, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, SecureSettingInput settingInput) {
        // The base click handling runs before the dialog opens. If nothing is chosen,
        // PackageNameMapper throws, and the chain passed to setArgFromPicker ends in an error
        // instead of a value.
        super.onButtonClicked(indexedHasArgs, helperActivityActionEdit, settingInput);
        Single map = DialogHelper.dialogSelectKeyboardApp(getActionEdit()).map(PackageNameMapper.INSTANCE);
        ActionEditHelperExtensions.setArgFromPicker$default(this, 0, map, false, 4, null);
    }
}
