/*
 * Generic action that opens the system all-files access settings for this app and then reports
 * whether storage access was granted. getIntentToStartForResult builds the settings Intent with a
 * package URI. checkResultSpecific rechecks access through MiscUtils and ignores the request code,
 * result code and returned data. No fields are held, so parceling writes only a marker int that
 * the creator reads back.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class GenericActionActivityRequestManageExternalStorageAccess extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityRequestManageExternalStorageAccess() {
        super("GenericActionActivityRequestManageExternalStoraceAccess", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The data URI names the calling app's own package. For example, a package
        // "com.example.app" gives "package:com.example.app".
        Single<Intent> single = Single.just(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                Uri.parse("package:" + context.getPackageName())));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(Intent(ACTIO…{context.packageName}\")))");
        return single;
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The negated check means the ManageStorageMessage error applies only while storage access
        // is still missing.
        return getSimpleResultErrorIf(!MiscUtils.hasStorageAccess(), (Function0) ManageStorageMessage.INSTANCE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The 1 is a presence marker only, since there is no state to save.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            Object object = GenericActionActivityRequestManageExternalStorageAccess.CREATOR;
            // Any non-zero marker gives a fresh instance; a 0 gives null.
            return in.readInt() != 0 ? new GenericActionActivityRequestManageExternalStorageAccess() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestManageExternalStorageAccess[size];
        }
    }
}
