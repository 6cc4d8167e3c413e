/*
 * Generic action that opens the system screen for overlay permission and then reports whether it
 * was granted. getIntentToStartForResult builds the Intent from the activity. checkResultSpecific
 * rechecks the overlay permission through PermissionRequester and ignores the request code, result
 * code and returned data. No fields are held, so parceling writes only a marker int that the
 * creator reads back.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ManifestPermissions;

public final class GenericActionActivityRequestDrawOverlayPermissions extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityRequestDrawOverlayPermissions() {
        super("GenericActionActivityRequestDrawOverlayPermissions", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The Intent depends on the activity, passed as a Context, and is wrapped in an
        // already-completed Single.
        Single<Intent> single = Single.just(ManifestPermissions.getOverlayManagementIntent((Context) context));
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(ManifestPerm…anagementIntent(context))");
        return single;
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The negated check means the DrawOverlayMessage error applies only when the overlay
        // requester does not report all permissions granted.
        return getSimpleResultErrorIf(!PermissionRequester.createForOverlay(activity).isAllGranted(), (Function0) DrawOverlayMessage.INSTANCE);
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
            Object object = GenericActionActivityRequestDrawOverlayPermissions.CREATOR;
            // Any non-zero marker gives a fresh instance; a 0 gives null.
            return in.readInt() != 0 ? new GenericActionActivityRequestDrawOverlayPermissions() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestDrawOverlayPermissions[size];
        }
    }
}
