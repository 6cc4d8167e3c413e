/*
 * Backs up the project data to Drive as a zero-argument lambda. The account is the given one or,
 * when null, the one from the helper's lookup. An empty account ends with a bare TaskResult, and a
 * missing data store ends with an error result. Otherwise the data is serialized to XML, with
 * settings when includeSettings is set, and uploaded under the given filename into this device's
 * backup folder, blocking until Drive answers.
 */
package com.fenvolia.taskerm.backup;

import android.content.Context;

import com.fenvolia.taskerm.google.drive.ArgsParent;
import com.fenvolia.taskerm.google.drive.DriveService;
import com.fenvolia.taskerm.google.drive.FolderArgs;
import com.fenvolia.taskerm.google.drive.UploadRequest;
import com.fenvolia.taskerm.net.StringContentUpload;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.TaskResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ProjectData;

final class BackupDataToDriveAction extends Lambda implements Function0 {
    final String account;
    final Context context;
    final String filename;
    final boolean includeSettings;

    @Override
    public Object invoke() {
        return runBackup();
    }

    public final TaskResult<? extends Object, ? extends ErrorInfo> runBackup() {
        // Resolves the device folder path first by blocking on getBackupPath, so the parent folder
        // arguments are ready before the account is checked.
        ArgsParent parentArgs = new ArgsParent(new FolderArgs(GenericActionBackupToGoogleDrive.Companion.getBackupPath(context).blockingGet(), GenericActionBackupToGoogleDrive.Companion.getStorageMode(), true, false, 8, null), GenericActionBackupToGoogleDrive.Companion.getStorageMode());
        String accountToUse = account;
        if (accountToUse == null) {
            accountToUse = GenericActionBackupToGoogleDrive.Companion.getAccountEmail(context);
        }
        if (accountToUse.length() == 0) {
            return new TaskResult<>();
        }
        DriveService driveService = new DriveService(context, accountToUse);
        ProjectData projectData = ProjectData.getInstance(context);
        if (projectData == null) {
            return ResultFactory.create("No data to backup");
        }
        // Blocks on the upload and returns its TaskResult unchanged, whether it holds the upload
        // metadata or the Drive error.
        return (TaskResult) driveService.upload(new UploadRequest(new StringContentUpload(projectData.toXml(context, includeSettings), null, 2, null), filename, parentArgs, true, "Backup from action", false, null, 96, null)).blockingGet();
    }

    BackupDataToDriveAction(Context context, String account, boolean includeSettings, String filename) {
        super(0);
        this.context = context;
        this.account = account;
        this.includeSettings = includeSettings;
        this.filename = filename;
    }
}
