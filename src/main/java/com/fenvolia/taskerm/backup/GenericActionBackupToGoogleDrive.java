/*
 * Backs up and restores the project data on Google Drive. When the job framework calls execute,
 * the abstract job writes the data as a dated XML file into the device's backup folder. The static
 * entry points forward to the Companion helper, which wraps the prompted backup, the direct backup
 * and the restore each in a lambda turned into a Single by RxHelper.fromCallableInBackground. The
 * helper also holds what every path shares: the log tag, the storage space, the base folder path
 * and the account lookup.
 */
package com.fenvolia.taskerm.backup;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.fenvolia.taskerm.genericaction.GenericActionJob;
import com.fenvolia.taskerm.genericaction.JobInfoConfigurator;
import com.fenvolia.taskerm.google.drive.ArgsParent;
import com.fenvolia.taskerm.google.drive.DriveService;
import com.fenvolia.taskerm.google.drive.FolderArgs;
import com.fenvolia.taskerm.google.drive.ParentSpec;
import com.fenvolia.taskerm.google.drive.Spaces;
import com.fenvolia.taskerm.google.drive.UploadRequest;
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3Upload;
import com.fenvolia.taskerm.google.drive.io.ErrorPayloadGoogleDrive;
import com.fenvolia.taskerm.net.StreamSource;
import com.fenvolia.taskerm.net.StringContentUpload;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.signin.SignInHelper;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.Settings;
import net.ixletro.android.taskerm.TaskerLog;

public abstract class GenericActionBackupToGoogleDrive extends GenericActionJob {

    public static final String baseGoogleDriveFolder = "Tasker";
    /**
     * The one shared helper instance; the constructor taking a DefaultConstructorMarker ignores it
     * and forwards to the private one.
     */
    public static final GoogleDriveBackupHelper Companion = new GoogleDriveBackupHelper(null);

    public GenericActionBackupToGoogleDrive(JobInfoConfigurator jobType) {
        super("GenericActionBackupToGoogleDrive", jobType);
    }

    /**
     * Asks the user before backing up; see PromptedBackupAction.
     */
    public static final Single<SimpleResult> backupToGoogleDrive(Activity activity, String filename) {
        return Companion.backupWithPrompt(activity, filename);
    }

    /**
     * Backs up without asking; a null account falls back to the stored or signed-in account.
     */
    public static final Single<SimpleResult> backupToGoogleDriveDirect(final Context context, final String filename, final String accountToBackup, final boolean includeApplicationSettings) {
        return Companion.backupData(context, filename, accountToBackup, includeApplicationSettings);
    }

    public static final String getTAG() {
        return Companion.getLogTag();
    }

    @Override
    public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) {
        try {
            // Whether settings go into the XML follows AppSettingsKt.isBkcuva for this context.
            String xml = ProjectData.getInstance(context).toXml(context, AppSettingsKt.isBkcuva(context));
            String accountEmail = Companion.getAccountEmail(context);
            DriveService driveService = new DriveService(context, accountEmail);
            // Names the file by the current date in the yyyy-MM-dd pattern plus .xml, so two runs
            // on the same day upload under the same name.
            String filename = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".xml";
            String backupPath = Companion.getBackupPath(context).blockingGet();
            StreamSource content = new StringContentUpload(xml, null, 2, null);
            FolderArgs folderArgs = new FolderArgs(backupPath, Companion.getStorageMode(), true, false, 8, null);
            ParentSpec parent = new ArgsParent(folderArgs, Companion.getStorageMode());
            TaskResult<DriveMetadataV3Upload, ErrorPayloadGoogleDrive> uploadResult = (TaskResult) driveService.upload(new UploadRequest(content, filename, parent, false,
                    "Tasker Backup Data", false, null, 104, null)).blockingGet();
            SimpleResult result;
            if (uploadResult.isSuccess()) {
                TaskerLog.info(Companion.getLogTag(), "Uploaded to Google Drive: " + filename);
                result = new SuccessResult();
            } else {
                ErrorPayloadGoogleDrive error = uploadResult.getError();
                String errorMessage;
                // Falls back to a fixed message when Drive gave no error payload, or a payload
                // without a message, so the logged and returned text is never null.
                if (error == null || (errorMessage = error.getErrorMessage()) == null) {
                    errorMessage = "Unknown error backing up data to google drive";
                }
                TaskerLog.error(Companion.getLogTag(), errorMessage);
                result = new SimpleResultError(errorMessage);
            }
            return Single.just(result);
        } catch (Exception ex) {
            return Single.just(new SimpleResultError(ex));
        }

    }

    /**
     * Lets the user pick and download a backup, which then replaces the current data; see
     * RestoreBackupFetcher.
     */
    public static final Single<TaskResult<? extends String, ? extends ErrorInfo>> restoreFromGoogleDrive(final Activity activity) {
        return Companion.restoreBackup(activity);
    }

    /**
     * Holds the settings shared by backup and restore, and builds the Single for each operation.
     */
    public static final class GoogleDriveBackupHelper {
        private GoogleDriveBackupHelper() {
        }

        public GoogleDriveBackupHelper(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getLogTag() {
            return "GoogleDriveBackup";
        }

        public final Spaces getStorageMode() {
            return Spaces.Normal;
        }

        /**
         * Base path shared by upload and restore. Uploads append the device name, and restore
         * lists the folders under this path, so each device folder a backup wrote shows up as a
         * restore choice.
         */
        final String getBackupFolderPath() {
            return "Tasker/data/backups/";
        }

        public final Single<String> getBackupPath(Context context) {
            return RxHelper.fromCallableInBackground((Function0) new BackupFolderPathProvider(context));
        }

        public final Single<SimpleResult> backupWithPrompt(Activity context, String filename) {
            return RxHelper.fromCallableInBackground((Function0) new PromptedBackupAction(context, filename));
        }

        // Default-argument bridge: bit 4 defaults the account to null, bit 8 the settings flag to false
        public static Single backupData$default(GoogleDriveBackupHelper helper, Context context, String filename, String account, boolean isBkcuva, int mask, Object marker) {
            if ((mask & 4) != 0) {
                account = null;
            }
            if ((mask & 8) != 0) {
                isBkcuva = false;
            }
            return helper.backupData(context, filename, account, isBkcuva);
        }

        public final Single<SimpleResult> backupData(final Context context, final String filename, final String accountToBackup, final boolean isBkcuva) {
            return RxHelper.fromCallableInBackground((Function0) new BackupDataToDriveAction(context, accountToBackup, isBkcuva, filename));
        }

        public final Single<TaskResult<? extends String, ? extends ErrorInfo>> restoreBackup(Activity context) {
            return RxHelper.fromCallableInBackground((Function0) new RestoreBackupFetcher(context));
        }

        /**
         * Uses the account stored in Settings and falls back to the signed-in email when none is
         * stored. The prompted backup and the restore treat a SignInException from this lookup as
         * the cue to prompt for sign-in.
         */
        final String getAccountEmail(Context context) {
            String signedInEmail = Settings.getGoogleDriveAccount(context);
            if (signedInEmail == null) {
                signedInEmail = SignInHelper.defaultArgs.getSignedInEmail(context);
            }
            return signedInEmail;
        }
    }
}
