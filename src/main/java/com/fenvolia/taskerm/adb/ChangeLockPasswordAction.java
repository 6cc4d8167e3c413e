/*
 * Builds a locksettings shell command in the background by walking the user through a series of
 * dialogs, each awaited with blockingGet so the prompts run one after another. A warning comes
 * first, and rejecting it yields an empty command string. The user then picks a LockCommand, and
 * only the passwords that constant asks for are prompted. An empty input is treated as absent, and
 * the parts that are present are joined into the string the Single emits.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.dialog.ConstantNameLabel;
import com.fenvolia.taskerm.dialog.AcceptAllConstants;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResourceTextSource;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.TextSource;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class ChangeLockPasswordAction extends BaseCommand {
    @Override
    public TextSource getDialogConfig() {
        return getTitleConfig();
    }

    public ResourceTextSource getTitleConfig() {
        return new ResourceTextSource(R.string.change_device_lock_screen_password);
    }

    @Override
    public Single<String> buildCommand(Activity activity, int requestCode, String host, boolean useRoot, boolean dryRun, CoroutineScope coroutineScope) {
        return RxHelper.fromCallableInBackground(() -> {
            // A rejected warning ends the flow early with an empty string rather than an error, so
            // callers receive a command they must treat as nothing to run.
            if (DialogHelper.showAlert(activity, R.string.warning_dialog_title, R.string.please_be_very_careful_you_may_lock_yourself_out, 0, false, null, 56, null).blockingGet().isRejected()) {
                return "";
            }
            LockCommand lockCommand = DialogRunner.quickPickEnumWithTitle(activity, ResourceStrings.getString(R.string.change_device_lock_screen_password, activity), LockCommand.class, ConstantNameLabel.INSTANCE, AcceptAllConstants.INSTANCE).blockingGet();
            // nullIfEmpty turns an empty entry into null, so a blank field is dropped from the
            // command instead of adding an empty argument.
            String oldPassword = lockCommand.getNeedsOldPassword() ? StringUtils.nullIfEmpty(DialogHelper.showTextInput$default(activity, ResourceStrings.getTextSource(lockCommand.getTitleRes(), (Context) activity), ResourceStrings.getTextSourceById(R.string.pl_old, (Context) activity), null, null, null, null, 120, null).blockingGet()) : null;
            String newPassword = lockCommand.getNeedsNewPassword() ? StringUtils.nullIfEmpty(DialogHelper.showTextInput$default(activity, ResourceStrings.getTextSource(lockCommand.getTitleRes(), (Context) activity), ResourceStrings.getTextSourceById(R.string.pl_new, (Context) activity), null, null, null, null, 120, null).blockingGet()) : null;
            String command = lockCommand.getCommand();
            // This is built even when oldPassword is null, but it is only used in the branches
            // where oldPassword is non-null.
            String oldCommand = "--old " + oldPassword;
            // Example: SetPin with old 1234 and new 5678 gives locksettings set-pin --old 1234
            // 5678, and Verify with old 1234 gives locksettings verify --old 1234. With neither
            // password, only locksettings plus the subcommand is returned, and the new password is
            // always appended without a flag.
            return (oldPassword == null || newPassword == null) ? oldPassword != null ? "locksettings " + command + " " + oldCommand : newPassword != null ? "locksettings " + command + " " + newPassword : "locksettings " + command : "locksettings " + command + " " + oldCommand + " " + newPassword;
        });
    }
}
