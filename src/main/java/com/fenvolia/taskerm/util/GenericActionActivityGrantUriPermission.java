/*
 * Asks the user to pick a document tree so the app gains access to a given file's location, and
 * reports the chosen path as a FileWrapper. getIntentToStartForResult builds the picker intent,
 * and checkResultSpecific rejects a missing result intent. getResult records the grant through
 * DocumentTreeAccess, resolves the chosen URI to a path and checks access. The File is the only
 * state and travels through the Parcel as a Serializable.
 */
package com.fenvolia.taskerm.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.storage.StorageVolume;

import com.fenvolia.taskerm.file.FileWrapper;
import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;

import io.reactivex.Single;

import java.io.File;

import net.ixletro.android.taskerm.DocumentTreeAccess;

public final class GenericActionActivityGrantUriPermission extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new GrantUriPermissionCreator();
    private final File file;

    public final File getFile() {
        return file;
    }

    public GenericActionActivityGrantUriPermission(File file) {
        super("GenericActionActivityGrantUriPermission");
        this.file = file;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intent intent;
        if (SdkVersion.Companion.isQ()) {
            // On Android Q and later the picker opens on the storage volume holding the file; when
            // no volume matches, the generic tree picker is used, as on older versions.
            StorageVolume storageVolume = StorageUtils.getStorageVolume(context, file.getAbsolutePath());
            intent = storageVolume != null ? storageVolume.createOpenDocumentTreeIntent() : DocumentTreeAccess.createOpenDocumentTreeIntent(true);
        } else {
            intent = DocumentTreeAccess.createOpenDocumentTreeIntent(true);
        }
        Single<Intent> just = Single.just(intent);
        return just;
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // A null result intent means no tree came back, and it becomes an error naming the
        // requested file.
        if (intent == null) {
            return ResultFactory.errorResult("No path selected. Please select " + file);
        }
        return new SuccessResult();
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) {
        // -1 equals Activity.RESULT_OK, so DocumentTreeAccess handles the selection as accepted.
        DocumentTreeAccess.handleOpenDocumentTreeResult(context, -1, intent);
        Uri data = intent.getData();
        String path = null;
        if (data != null) {
            // The path comes from the chosen URI, which may differ from the requested file, while
            // the error messages still name the requested file.
            path = StorageUtils.getPath(data, context);
        }
        if (path != null) {
            FileWrapper fileWrapper = new FileWrapper(new File(path));
            // Success requires the wrapper to report access to the resolved path; otherwise an
            // error naming the requested file is returned.
            if (fileWrapper.hasAccess()) {
                Single<SimpleResult> just = Single.just(ResultFactory.successResult(fileWrapper));
                return just;
            }
            Single<SimpleResult> just2 = Single.just(ResultFactory.errorResult("Doesn't have access to " + file));
            return just2;
        }
        Single<SimpleResult> just3 = Single.just(ResultFactory.errorResult("No path selected. Please select " + file));
        return just3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeSerializable(file);
	}

    public static final class GrantUriPermissionCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new GenericActionActivityGrantUriPermission((File) in.readSerializable());
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityGrantUriPermission[size];
        }
    }
}
