/*
 * A result-based action that opens the system document picker and returns the chosen file's Uri.
 * Three settings shape the request: local-only, MIME type, and whether only openable documents are
 * listed. checkResultSpecific rejects a result with no data. getResult takes a persistable
 * permission when the grant allows it and returns the Uri as the success value. The settings are
 * parcelled as int, string, int.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;

import net.ixletro.android.taskerm.UriPermissions;

public final class GenericActionActivityPickFile extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final boolean localOnly;
    private final boolean openable;
    private final String type;

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            // Reads in writeToParcel's order: localOnly, type, openable; any non-zero int counts
            // as true.
            return new GenericActionActivityPickFile(in.readInt() != 0, in.readString(), in.readInt() != 0);
        }

        @Override
        public Object[] newArray(int size) {
            return new GenericActionActivityPickFile[size];
        }
    }

    public GenericActionActivityPickFile(boolean localOnly, String type, boolean openable) {
        super("GenericActionActivityPickFile", null, 2, null);
        this.localOnly = localOnly;
        this.type = type;
        this.openable = openable;
    }

    // Bits in mask select which arguments take their defaults
    public GenericActionActivityPickFile(boolean localOnly, String str, boolean z, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? true : localOnly, (i & 2) != 0 ? "*/*" : str, (i & 4) != 0 ? true : z);
    }

    public GenericActionActivityPickFile(boolean localOnly, String type) {
        // Mask 4 defaults only openable, giving (localOnly, type, true).
        this(localOnly, type, false, 4, null);
    }

    public GenericActionActivityPickFile(boolean localOnly) {
        this(localOnly, null, false, 6, null);
    }

    public GenericActionActivityPickFile() {
        this(false, null, false, 7, null);
    }

    public final boolean getLocalOnly() {
        return this.localOnly;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean getOpenable() {
        return this.openable;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        if (this.openable) {
            intent.addCategory("android.intent.category.OPENABLE");
        }
        intent.putExtra("android.intent.extra.LOCAL_ONLY", this.localOnly);
        intent.setType(this.type);
        return Single.just(intent);
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Success needs a non-null intent with non-null data; resultCode is not checked.
        return (intent != null ? intent.getData() : null) != null ? new SuccessResult() : ResultFactory.failure("No data from file picker");
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) {
        // intent is read without a null check, so it must be non-null here.
        Uri contentUri = intent.getData();
        int flags = intent.getFlags();
        // The permission is taken only when the returned flags carry the persistable grant, so
        // access to the Uri can outlast this grant.
        if ((flags & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) > 0) {
            UriPermissions.takePersistable(context.getContentResolver(), contentUri, flags, true);
        }
        return Single.just(new TaskResult(true, contentUri, null));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.localOnly ? 1 : 0);
        parcel.writeString(this.type);
        parcel.writeInt(this.openable ? 1 : 0);
    }
}
