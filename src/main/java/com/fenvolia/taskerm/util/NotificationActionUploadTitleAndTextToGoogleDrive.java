/*
 * Uploads a block of text to Google Drive as a file, shares it, and copies the file's web link to
 * the clipboard, as a generic action that an activity can run and that can be passed through a
 * Parcel. The three constructor strings are written to the Parcel and read back in the same order,
 * so writeToParcel and ParcelCreator must stay in step. execute hands off to uploadAndShare. That
 * method waits on each Rx Single in turn: the account lookup, then the upload, then the
 * confirmation dialog. It returns its outcome wrapped in a Single that has already completed.
 */
package com.fenvolia.taskerm.util;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.ProgressDialog;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionActivity;
import com.fenvolia.taskerm.google.drive.DriveApi;
import com.fenvolia.taskerm.google.drive.DriveService;
import com.fenvolia.taskerm.google.drive.TextUpload;
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3Upload;

import io.reactivex.Single;
import kotlinx.coroutines.CoroutineScope;
import net.ixletro.android.taskerm.R;

final class NotificationActionUploadTitleAndTextToGoogleDrive extends GenericActionActivity {
    /**
     * Android's Parcelable machinery uses this to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final String text;
    private final String fileName;
    private final String prefix;

    public NotificationActionUploadTitleAndTextToGoogleDrive(String text, String fileName, String prefix) {
        super("NotificationActionUploadTitleAndTextToGoogleDrive");
        this.text = text;
        this.fileName = fileName;
        this.prefix = prefix;
    }

    @Override
    public Single execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        return uploadAndShare(context, coroutineScope);
    }

    /**
     * Despite returning a Single, this runs synchronously on the calling thread because every step
     * uses blockingGet, so the returned Single already holds a success or failure outcome. Errors
     * raised by the blocking calls are thrown out of the method rather than turned into failure
     * outcomes.
     */
    public Single<ShellOutcome> uploadAndShare(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Object data;
        DriveApi.DriveHelper driveHelper = DriveApi.helper;
        Context context2 = (Context) context;
        // A null email means no usable account, so the method returns a failure before it builds
        // the service or shows any dialog.
        String str = driveHelper.getAccountEmail(context2).blockingGet();
        if (str == null) {
            Single just = Single.just(FailureOutcome.create("Couldn't sign in to Google Drive"));
            return just;
        }
        Single just2;
        DriveService driveService = new DriveService(context2, str);
        // The dialog is shown before the upload starts, and the finally block dismisses it on
        // every exit path, including thrown exceptions.
        ProgressDialog create = ProgressDialog.ProgressDialogFactory.create(ProgressDialog.INSTANCE, context2, R.string.dc_uploading_report_files, false, 4, null);
        try {
            // The prefix, when present and not empty, goes before the text
            CharSequence charSequence = this.prefix;
            String uploadText;
            if (charSequence == null || charSequence.length() == 0) {
                uploadText = this.text;
            } else {
                // Prefix and text are joined with one blank line, so prefix "A" and text "B"
                // become "A", an empty line, then "B".
                uploadText = this.prefix + "\n\n" + this.text;
            }
            // Blocks until the text is uploaded into the fixed crashreports folder path and shared
            // with the fixed recipient address.
            TaskResult taskResult = (TaskResult) driveService.uploadAndShare(new TextUpload(uploadText, this.fileName, "Tasker/data/crashreports"), "support@developer.example").blockingGet();
            // The progress dialog is dismissed before any result dialog appears, and the finally
            // block dismisses it again.
            ProgressDialog.dismiss$default(create, null, 1, null);
            if (taskResult.isSuccess()) {
                data = taskResult.getData();
                // A successful result with no data still counts as a failure, because there is no
                // metadata to take the URL from.
                if (data != null) {
                    DriveMetadataV3Upload driveMetadataV3Upload = (DriveMetadataV3Upload) data;
                    ContextUtils.copyToClipboard((Context) context, driveMetadataV3Upload.getWebUrl());
                    // Waits for the user to close the message before success is reported.
                    DialogHelper.showMessage((Activity) context, R.string.uploaded, R.string.google_drive_url_copied_to_clipboard_send_to_developer).blockingGet();
                    just2 = Single.just(new SuccessOutcome());
                    return just2;
                }
                just2 = Single.just(FailureOutcome.create("Couldn't get uploaded file details for crash report to Google Drive"));
                return just2;
            }
            just2 = Single.just(FailureOutcome.create("Couldn't upload and share crash report to Google Drive: " + taskResult.getErrorMessage()));
            return just2;
        } finally {
            ProgressDialog.dismiss$default(create, null, 1, null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the read order in createFromParcel.
        parcel.writeString(this.text);
        parcel.writeString(this.fileName);
        parcel.writeString(this.prefix);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new NotificationActionUploadTitleAndTextToGoogleDrive(in.readString(), in.readString(),
                    in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new NotificationActionUploadTitleAndTextToGoogleDrive[size];
        }
    }
}
