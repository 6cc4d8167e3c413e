/*
 * Runs as a zero-argument lambda whose steps each block on a Single. It resolves the account,
 * lists the folders in the base backup path, lets the user pick one, lists the files in it, lets
 * the user pick one, then downloads and restores that file. A single progress dialog is shared
 * through an ObjectRef, so the local updater can swap its message between stages and the finally
 * block can dismiss whichever dialog is showing on every exit path.
 */
package com.fenvolia.taskerm.backup;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.dialog.ProgressDialog;
import com.fenvolia.taskerm.google.drive.ArgsFolderQuery;
import com.fenvolia.taskerm.google.drive.DriveApi;
import com.fenvolia.taskerm.google.drive.DriveService;
import com.fenvolia.taskerm.google.drive.FileIdQuery;
import com.fenvolia.taskerm.google.drive.FolderArgs;
import com.fenvolia.taskerm.google.drive.FolderFilter;
import com.fenvolia.taskerm.google.drive.ListRequest;
import com.fenvolia.taskerm.google.drive.NotFolderFilter;
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3;
import com.fenvolia.taskerm.google.drive.io.DriveMetadatasV3;
import com.fenvolia.taskerm.google.drive.io.ErrorPayloadGoogleDrive;
import com.fenvolia.taskerm.signin.SignInException;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.TaskResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.R;

/**
 * Lets the user pick a device folder and then a backup file on Drive, loads it into the data store
 * in place of the current data, and returns the file's text.
 * Failures, empty listings and cancellations come back as unsuccessful TaskResults with a
 * MessageError, not as exceptions.
 */
final class RestoreBackupFetcher extends Lambda implements Function0 {
    /**
     * Serves as the context for Drive and sign-in and as the host for every dialog.
     */
    final Activity activity;

    @Override
    public Object invoke() {
        return findBackupToRestore();
    }

    public final TaskResult<? extends String, ? extends ErrorInfo> findBackupToRestore() {
        // Keeps the current progress dialog in a mutable box because both the local class and the
        // finally block read and replace it.
        final Ref.ObjectRef progressDialogRef = new Ref.ObjectRef();
        progressDialogRef.element = (ProgressDialog) null;
        // Replaces the currently shown progress dialog, if any, with one showing the given message
        final class ProgressDialogUpdater extends Lambda implements Function1 {
            @Override
            public Object invoke(Object p1) {
                updateProgress(((Number) p1).intValue());
                return Unit.INSTANCE;
            }

            /**
             * Each call dismisses the previous dialog before creating the next, so at most one
             * progress dialog is open and the box always points at the one that must be dismissed
             * last.
             */
            public final void updateProgress(int messageResId) {
                ProgressDialog progressDialog = (ProgressDialog) progressDialogRef.element;
                if (progressDialog != null) {
                    ProgressDialog.dismiss$default(progressDialog, null, 1, null);
                }

                progressDialogRef.element = ProgressDialog.Factory.create$default(ProgressDialog.factory, activity, messageResId, false, 4, null);
            }

            ProgressDialogUpdater() {
                super(1);
            }
        }

        ProgressDialogUpdater updateProgress = new ProgressDialogUpdater();
        // Shown before the account lookup, so it stays up through the sign-in prompt and both
        // listing calls.
        updateProgress.updateProgress(R.string.dc_getting_google_drive_backups);
        try {
            String accountEmail;
            try {
                accountEmail = GenericActionBackupToGoogleDrive.Companion.getAccountEmail(activity);
            } catch (SignInException e) {
                // A failed account lookup starts an interactive sign-in; a cancelled sign-in, or
                // one without an email, ends with Couldn't sign in instead of a listing.
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) DriveApi.DriveHelper.signInWithPrompt$default(DriveApi.helper, activity, false, 2, null).blockingGet();
                if (googleSignInAccount == null || (accountEmail = googleSignInAccount.getEmail()) == null) {
                    return new TaskResult<>(false, null, new MessageError("Couldn't sign in"));
                }
            }
            DriveService driveService = new DriveService(activity, accountEmail);
            String folderPath = GenericActionBackupToGoogleDrive.Companion.getBackupFolderPath();
            // The first query keeps only folders (FolderFilter) in the base backup path, where
            // backups create one folder per device name.
            TaskResult<DriveMetadatasV3, ErrorPayloadGoogleDrive> folderListResult = (TaskResult) driveService.findFiles(new ListRequest(new FolderFilter(), new ArgsFolderQuery(new FolderArgs(folderPath, GenericActionBackupToGoogleDrive.Companion.getStorageMode(), false, false, 8, null)))).blockingGet();
            DriveMetadatasV3 driveMetadatasV3 = folderListResult.getData();
            DriveMetadataV3[] files = driveMetadatasV3 != null ? driveMetadatasV3.getFiles() : null;
            // A failed listing and an empty one give the same message, so a Drive error reads as
            // no backups found.
            if (!folderListResult.isSuccess() || files == null || files.length == 0) {
                TaskResult noBackupsResult = new TaskResult<>(false, null, new MessageError("No backups found on your Google Drive. Enable them in Preferences -> Misc"));
                return noBackupsResult;
            }
            DriveMetadataV3 backupFolder;
            // With exactly one device folder the choice is made without a dialog; with two or
            // more, the user picks from a list.
            if (files.length == 1) {
                backupFolder = files[0];
            } else {
                BaseListDialog listDialog = new BaseListDialog(activity, R.string.ml_backup_type_google_drive, kotlin.collections.ArraysKt.toList(files), true, null, null, null, null, null, null, null, null, null, null, null, null, 65520, null);
                DialogResult dialogResult = (DialogResult) DialogRunner.run(listDialog).blockingGet();
                // A dismissed dialog, or one without a selection, leaves null here, and the check
                // below treats that as a cancel.
                backupFolder = (DriveMetadataV3) (dialogResult != null ? dialogResult.getSelection() : null);
            }
            if (backupFolder == null) {
                TaskResult folderCancelledResult = new TaskResult<>(false, null, new MessageError("User cancelled backup restore"));
                return folderCancelledResult;
            }
            // The base path already ends in a slash, so appending the folder name gives the device
            // folder, for example Tasker/data/backups/X.
            folderPath = folderPath + backupFolder.getName();
            // The second query uses NotFolderFilter so that only files in the chosen folder are
            // offered.
            TaskResult<DriveMetadatasV3, ErrorPayloadGoogleDrive> backupListResult = (TaskResult) driveService.findFiles(new ListRequest(new NotFolderFilter(), new ArgsFolderQuery(new FolderArgs(folderPath, GenericActionBackupToGoogleDrive.Companion.getStorageMode(), false, false, 8, null)))).blockingGet();
            DriveMetadatasV3 backupMetadatas = backupListResult.getData();
            DriveMetadataV3[] filesToChooseFrom = backupMetadatas != null ? backupMetadatas.getFiles() : null;
            if (!backupListResult.isSuccess() || filesToChooseFrom == null || filesToChooseFrom.length == 0) {
                TaskResult noFolderBackupsResult = new TaskResult<>(false, null, new MessageError("No backups found for " + backupFolder.getName()));
                return noFolderBackupsResult;
            }
            // Unlike the folder step, this list is shown even when it has a single entry, so the
            // user always confirms which backup to restore.
            BaseListDialog listDialog2 = new BaseListDialog(activity, R.string.ml_backup_type_google_drive, kotlin.collections.ArraysKt.toList(filesToChooseFrom), true, null, null, null, null, null, null, null, null, null, null, null, null, 65520, null);
            DialogResult dialogResult2 = (DialogResult) DialogRunner.run(listDialog2).blockingGet();
            DriveMetadataV3 backupToRestore = (DriveMetadataV3) (dialogResult2 != null ? dialogResult2.getSelection() : null);
            if (backupToRestore == null) {
                TaskResult backupCancelledResult = new TaskResult<>(false, null, new MessageError("User cancelled backup restore"));
                return backupCancelledResult;
            }
            // Switches the progress message to the download stage.
            updateProgress.updateProgress(R.string.dc_downoading_google_drive_backup);
            TaskResult<String, ErrorPayloadGoogleDrive> downloadResult = (TaskResult) driveService.getContent(new FileIdQuery(backupToRestore.getId(), false, 2, null)).blockingGet();
            // Copies the Drive result into a new TaskResult, so the caller gets either the
            // downloaded text or the Drive error.
            TaskResult restoreResult = downloadResult.isSuccess() ? new TaskResult<>(true, downloadResult.getData(), null) : new TaskResult<>(false, null, downloadResult.getError());
            // The downloaded backup replaces the data store, and a running monitor reloads, as after an import.
            if (downloadResult.isSuccess()) {
                ProjectData.restore(activity, downloadResult.getData());
                // Only a monitor that is already running gets reloaded; this code does not start a
                // stopped one.
                if (MonitorService.isRunning(activity)) {
                    MonitorService.reload(activity, true);
                }
            }
            TaskResult result = restoreResult;
            return result;
        } finally {
            // Runs on every exit, including the early error returns and any exception, so no
            // progress dialog outlives the restore.
            ProgressDialog progressDialog = (ProgressDialog) progressDialogRef.element;
            if (progressDialog != null) {
                ProgressDialog.dismiss$default(progressDialog, null, 1, null);
            }
        }
    }

    RestoreBackupFetcher(Activity activity) {
        super(0);
        this.activity = activity;
    }
}
