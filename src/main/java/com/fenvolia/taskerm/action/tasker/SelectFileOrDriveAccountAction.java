/*
 * Edit-screen helper for backup input that puts buttons on arg 0 and arg 1. Arg 0 opens a file
 * picker and stores the chosen path; arg 1 starts a Google sign-in and stores the account's email.
 * Both results arrive asynchronously and are written through subscribeWithActionEdit.
 */
package com.fenvolia.taskerm.action.tasker;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.fenvolia.taskerm.genericaction.GenericActionActivitySelectFile;
import com.fenvolia.taskerm.google.drive.DriveApi;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public final class SelectFileOrDriveAccountAction extends ActionEditHelper<BackupInput> {
    public SelectFileOrDriveAccountAction(ActionEdit actionEdit, SelectFileActionBase actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean hasButton(int argIndex) {
        return ResourceStrings.isIn(argIndex, new Object[]{1, 0});
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, BackupInput input) {
        if (args.getIndex() == 1) {
            // The sign-in may prompt the user; the account's email replaces whatever arg 1 held.
            subscribeWithActionEdit(DriveApi.DriveHelper.signInWithPrompt(DriveApi.helper, getActionEdit(), false, 2, null), (Consumer<GoogleSignInAccount>) it -> {
                getActionEdit().setArgValue(1, it.getEmail());
            });
        } else if (args.getIndex() == 0) {
            // The picked path string is written to arg 0 as returned.
            subscribeWithActionEdit(GenericActionActivitySelectFile.Companion.selectFileAsync(getActionEdit(), null, true), (Consumer<String>) it -> {
                getActionEdit().setArgValue(0, it);
            });
        }
    }

    @Override
    public Integer[] getExtraArgs() {
        return new Integer[]{0};
    }
}
