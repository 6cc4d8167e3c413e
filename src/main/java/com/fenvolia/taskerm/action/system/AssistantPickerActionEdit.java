/*
 * Picks the default assistant app for a secure-setting action. Arg 0 has a button. Clicking it
 * lists the assistant apps in the background behind a progress dialog and waits for the user's
 * choice, then writes the chosen package name into arg 0.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;
import com.fenvolia.taskerm.dialog.ButtonDialogsKt;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.ListDialogArgs;
import com.fenvolia.taskerm.dialog.ProgressDialog;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingInput;
import com.fenvolia.taskerm.rx.RxHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class AssistantPickerActionEdit extends SecureSettingEdit<SecureSettingInput> {
    @Override
    public boolean hasButton(int i) {
        return i == 0;
    }

    public AssistantPickerActionEdit(ActionEdit actionEdit, SecureSettingAction<SecureSettingInput> secureSettingAction) {
        super(actionEdit, secureSettingAction);
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> indexedHasArgs, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, SecureSettingInput settingInput) {
        // The base click handling runs first, and then the picker work is moved off the calling
        // thread because it blocks below.
        super.onButtonClicked(indexedHasArgs, helperActivityActionEdit, settingInput);
        RxHelper.runInBackground(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                pickAssistant();
                return Unit.INSTANCE;
            }

            private void pickAssistant() {
                ProgressDialog progress = ProgressDialog.ProgressDialogFactory.show(ProgressDialog.Companion, getActionEdit(), R.string.dc_getting_assistants, false, 4, null);
                try {
                    // The list is built while the progress dialog is showing, and the dialog is
                    // dismissed before the choice list opens.
                    AssistantAppList assistantAppList = new AssistantAppList(getActionEdit());
                    ProgressDialog.dismiss(progress, null, 1, null);
                    // blockingGet holds the background thread until the list dialog produces a
                    // result.
                    DialogResult dialogResult = (DialogResult) ButtonDialogsKt.dialogList(new ListDialogArgs(getActionEdit(), R.string.an_set_assistant, assistantAppList, true, AppItemMapper.INSTANCE, null, null)).blockingGet();
                    // A null result or a null item returns without touching arg 0, so a cancelled
                    // pick leaves the value as it was.
                    if (dialogResult == null) {
                        return;
                    }
                    AssistantServiceInfo assistantServiceInfo = (AssistantServiceInfo) dialogResult.getItem();
                    if (assistantServiceInfo == null) {
                        return;
                    }
                    setActionValue(0, assistantServiceInfo.getPackageName());
                } finally {
                    ProgressDialog.dismiss(progress, null, 1, null);
                }
            }
        });
    }
}
