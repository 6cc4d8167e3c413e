/*
 * Backs up to Drive after asking the user, as a zero-argument lambda that blocks on each step. A
 * declined dialog ends with an error result. Otherwise the account is looked up; if that throws
 * SignInException, the user is prompted to sign in, and the backup gives up when no email comes
 * back. The data is then backed up through backupData with a progress dialog shown, using the
 * stored account and AppSettingsKt.isBkcuva as the settings flag.
 */
package com.fenvolia.taskerm.backup;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.ProgressDialog;
import com.fenvolia.taskerm.google.drive.DriveApi;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.signin.SignInException;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class PromptedBackupAction extends Lambda implements Function0 {
    final Activity activity;
    final String filename;

    @Override
    public Object invoke() {
        return runPromptedBackup();
    }

    public final SimpleResult runPromptedBackup() {
        if (!DialogHelper.showDialog$default(activity, R.string.ml_backup_type_google_drive, R.string.dc_backup_to_google_drive_too, 0, 8, null).blockingGet().isConfirmed()) {
            return new SimpleResultError("User didn't want to backup to Google Drive");
        }
        try {
            // Only checks that an account resolves; the email is not kept, because backupData
            // below gets a null account and looks it up again.
            GenericActionBackupToGoogleDrive.Companion.getAccountEmail(activity);
        } catch (SignInException e) {
            GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) DriveApi.DriveHelper.signInWithPrompt$default(DriveApi.helper, activity, false, 2, null).blockingGet();
            if ((googleSignInAccount != null ? googleSignInAccount.getEmail() : null) == null) {
                return (SimpleResult) ResultFactory.create((ErrorInfo) new MessageError("Couldn't sign in"));
            }
        }
        ProgressDialog dialogProgress = ProgressDialog.Factory.create$default(ProgressDialog.factory, activity, R.string.dc_backing_up_to_google_drive, false, 4, null);
        Object simpleResult = GenericActionBackupToGoogleDrive.Companion.backupData(activity, filename, null, AppSettingsKt.isBkcuva(activity)).blockingGet();
        // Dismissed once the blocking backup returns, before its result is handed back.
        ProgressDialog.dismiss$default(dialogProgress, null, 1, null);
        return (SimpleResult) simpleResult;
    }

    PromptedBackupAction(Activity activity, String filename) {
        super(0);
        this.activity = activity;
        this.filename = filename;
    }
}
