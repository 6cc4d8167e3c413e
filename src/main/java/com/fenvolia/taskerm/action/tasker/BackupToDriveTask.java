/*
 * Runs a backup as a task action: it writes the current project data to a local file and, when the
 * input names an account, also sends that backup to Google Drive. Input is checked in order
 * (project data, then path, then a resolved file), and the first missing piece ends the run with
 * its own failure message.
 */
package com.fenvolia.taskerm.action.tasker;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.backup.GenericActionBackupToGoogleDrive;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import java.io.File;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.TaskerAction;

public final class BackupToDriveTask extends TaskerActionExecutor<BackupInput> {
    public BackupToDriveTask(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<BackupInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public SimpleResult runAction(BackupInput input) {
        ProjectData fromContext = ProjectData.fromContext(getService());
        if (fromContext == null) {
            return ResultFactory.failure("No data to backup");
        }
        String path = input.getPath();
        if (path == null) {
            return ResultFactory.failure("No path to backup to");
        }
        // The path is resolved together with the action's name; a null result skips to the final
        // "No file to backup to" failure.
        File sDPath = getService().getSDPath(path, getAction().getName(), false, true, false);
        if (sDPath != null) {
            String name = sDPath.getName();
            File parentFile = sDPath.getParentFile();
            // The parent folder is created first because backupToFile is given that folder and the
            // file name separately and writes into it.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            Boolean includeUserVariables = input.getIncludeUserVariables();
            // A null setting counts as false.
            boolean anonUserVariables = includeUserVariables != null ? includeUserVariables : false;
            if (!fromContext.backupToFile(getService(), parentFile, name, anonUserVariables)) {
                return ResultFactory.failure("Local backup failed");
            }
            String googleDriveAccount = input.getGoogleDriveAccount();
            if (googleDriveAccount != null) {
                GenericActionBackupToGoogleDrive.GoogleDriveBackupHelper googleDriveBackupHelper = GenericActionBackupToGoogleDrive.Companion;
                Context service = getService();
                // blockingGet holds the executing thread until the Drive call finishes, and its
                // result is returned in place of the local success; the upload is keyed by the
                // file name only.
                return googleDriveBackupHelper.backupData(service, name, googleDriveAccount, anonUserVariables).blockingGet();
            }
            return new SuccessResult();
        }
        return ResultFactory.failure("No file to backup to");
    }
}
