/*
 * Builds a pm grant or pm revoke command for one permission of an app the user picks, asking for
 * everything through blocking dialogs in the background. A warning alert is shown first, but its
 * answer is discarded, so the flow always goes on to the app picker. The chosen package feeds an
 * App helper whose prefixed permission list fills the permission picker. A final checkbox dialog
 * then selects revoke or grant.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.dialog.TextBoxDialog;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.App;
import com.fenvolia.taskerm.util.ResourceTextSource;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.TextSource;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class GrantRevokePermissionAction extends BaseCommand {
    @Override
    public TextSource getDialogConfig() {
        return getTitleConfig();
    }

    public ResourceTextSource getTitleConfig() {
        return new ResourceTextSource(R.string.grant_revoke_app_permission);
    }

    @Override
    public Single<String> buildCommand(Activity activity, int requestCode, String host, boolean useRoot, boolean dryRun, CoroutineScope coroutineScope) {
        return RxHelper.fromCallableInBackground(() -> {
            DialogHelper.showAlert$default(activity, R.string.warning_dialog_title, R.string.grant_revoke_app_permission_may_not_work_system_apps, 0, 0, null, 0, 120, null).blockingGet();
            TaskResult app = (TaskResult) DialogHelper.pickApp$default(activity, null, null, false, null, 30, null).blockingGet();
            String packageName = app != null ? (String) app.getResult() : null;
            if (packageName == null) {
                // With no package, the flow stops here, before any permission is listed.
                throw new RuntimeException("No app selected");
            }
            // The picker offers the permissions the App helper reports for the chosen package, and
            // the returned string is placed in the command as is.
            String permission = DialogHelper.pickPermissions(activity, new App(activity, packageName).getPermissionsWithPrefix()).blockingGet();
            DialogResult3 result3 = DialogHelper.showDialog(new TextBoxDialog(activity, R.string.grant_revoke_app_permission, R.string.grant_or_revoke, R.string.revoke, R.string.grant, 0, false, 0, null, 0, null, 2016, null)).blockingGet();
            // A cancelled choice fails the Single, so no command with a guessed direction is
            // emitted.
            if (result3.isCancelled()) {
                throw new RuntimeException("Cancelled");
            }
            // A checked box selects revoke: package p and permission android.permission.CAMERA
            // with the box checked give pm revoke p android.permission.CAMERA.
            String revoke = result3.isChecked() ? "revoke" : "grant";
            return "pm " + revoke + " " + packageName + " " + permission;
        });
    }
}
