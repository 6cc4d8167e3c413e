/*
 * Guards argument 1 of the lock-screen editor: on devices below Android 9 it shows a minimum-SDK
 * dialog and refuses the change.
 */
package com.fenvolia.taskerm.action.display;

import android.app.Activity;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.RxDisposableHost;
import com.fenvolia.taskerm.util.SdkVersion;

import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.ActionEdit;

public final class LockScreenEdit extends ActionEditHelper<LockScreenArgs> {
    public LockScreenEdit(ActionEdit actionEdit, ActionBase<LockScreenArgs, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean onCheckChanged(int id, boolean required) {
        // The base handler runs first on every call, so its effects happen even when this method
        // later returns false.
        boolean check = super.onCheckChanged(id, required);
        // When required is false the change is always accepted, for any id.
        if (!required) {
            return true;
        }
        // Only id 1 gets the SDK check; other ids keep the base result.
        if (id != 1) {
            return check;
        }
        // Locking needs Android 9 (API 28); explain that and refuse the change
        if (!SdkVersion.checks.isPie()) {
            ((RxDisposableHost) getActionEdit().helper).subscribeSingle(DialogHelper.dialogMinimumSdk((Activity) getActionEdit(), 28));
        } else {
            return check;
        }
        // Returning false refuses the change after the dialog has been queued on the editor's
        // disposable host.
        return false;
    }
}
