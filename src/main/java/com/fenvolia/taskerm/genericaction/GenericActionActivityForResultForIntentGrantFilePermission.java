/*
 * Before applying the parent's rule that a reply Intent must be present, takes a persistable
 * permission on the URI returned in the reply Intent. The readOnly flag selects the mode value
 * passed to TaskerPermissions.UriPermission.takePersistable. The class keeps its own copies of the
 * Intent, dialog ids and timeout, with overriding getters. So the parent's
 * getIntentToStartForResult, which reads through the getters, uses these copies. The parcel layout
 * repeats the parent's and appends one int for readOnly.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.TaskerPermissions;

public class GenericActionActivityForResultForIntentGrantFilePermission extends GenericActionActivityForResultForIntent {
    public static final Parcelable.Creator CREATOR = new Creator();
    private final Intent intent;
    private final Integer dialogTitleResId;
    private final Integer dialogTextResId;
    private final Long timeoutMs;
    /**
     * Decides the mode value handed to takePersistable: 1 when true, 0 when false.
     */
    private final boolean readOnly;


    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Without a reply Intent no permission is taken, and the parent check then returns its
        // error.
        if (intent != null) {
            ContentResolver contentResolver = activity.getContentResolver();
            Uri data = intent.getData();
            // A reply without a data URI skips the permission step but still passes the parent
            // check.
            if (data != null)
                TaskerPermissions.UriPermission.takePersistable(contentResolver, data, readOnly ? 1 : 0);
        }
        // Runs after the permission step, so the permission is taken before the outcome is
        // decided.
        return super.checkResultSpecific(activity, requestCode, resultCode, intent);
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    public GenericActionActivityForResultForIntentGrantFilePermission(Intent intent, Integer dialogTitleResId, Integer dialogTextResId, Long timeoutMs, boolean readOnly) {
        // The same values go to the parent, so the base class still receives the timeout and
        // applies it to the wait.
        super(intent, dialogTitleResId, dialogTextResId, timeoutMs);
        this.intent = intent;
        this.dialogTitleResId = dialogTitleResId;
        this.dialogTextResId = dialogTextResId;
        this.timeoutMs = timeoutMs;
        this.readOnly = readOnly;
    }

    @Override
    public Integer getDialogTitleResId() {
        return this.dialogTitleResId;
    }

    @Override
    public Integer getDialogTextResId() {
        return this.dialogTextResId;
    }

    @Override
    public Long getTimeoutMs() {
        return this.timeoutMs;
    }

    public final boolean getReadOnly() {
        return readOnly;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.intent, flags);
        Integer dialogTitleResId = this.dialogTitleResId;
        if (dialogTitleResId != null) {
            int intValue = dialogTitleResId;
            parcel.writeInt(1);
            parcel.writeInt(intValue);
        } else {
            parcel.writeInt(0);
        }
        Integer dialogTextResId = this.dialogTextResId;
        if (dialogTextResId != null) {
            int intValue2 = dialogTextResId;
            parcel.writeInt(1);
            parcel.writeInt(intValue2);
        } else {
            parcel.writeInt(0);
        }
        Long timeoutMs = this.timeoutMs;
        if (timeoutMs != null) {
            long longValue = timeoutMs;
            parcel.writeInt(1);
            parcel.writeLong(longValue);
        } else {
            parcel.writeInt(0);
        }
        // Trailing readOnly int, read last by the Creator.
        parcel.writeInt(readOnly ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator<GenericActionActivityForResultForIntentGrantFilePermission> {
        @Override
        public GenericActionActivityForResultForIntentGrantFilePermission createFromParcel(Parcel in) {
            // Mirrors writeToParcel: the Intent, three marker-guarded values, then readOnly as
            // nonzero-means-true.
            return new GenericActionActivityForResultForIntentGrantFilePermission((Intent) in.readParcelable(GenericActionActivityForResultForIntentGrantFilePermission.class.getClassLoader()),
                    in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null,
                    in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null,
                    in.readInt() != 0 ? Long.valueOf(in.readLong()) : null,
                    in.readInt() != 0);
        }

        @Override
        public GenericActionActivityForResultForIntentGrantFilePermission[] newArray(int size) {
            return new GenericActionActivityForResultForIntentGrantFilePermission[size];
        }
    }
}
