/*
 * Generic action that opens the system notification access settings and then reports whether
 * access was granted. getIntentToStartForResult supplies the settings Intent. checkResultSpecific
 * decides the outcome only from the current notification access state, ignoring the request code,
 * result code and returned data. No fields are held, so parceling writes only a marker int that
 * the creator reads back.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.DoNotDisturbSettings;

public final class GenericActionActivityRequestNotificationAccess extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityRequestNotificationAccess() {
        super("GenericActionActivityRequestNotificationAccess", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Wrapped in an already-completed Single; the activity is only null-checked and not
        // otherwise used.
        Single<Intent> single = Single.just(DoNotDisturbSettings.getSettingsIntent());
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(Notification…face.getSettingsIntent())");
        return single;
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The negated check means the NotificationAccessMessage error applies only while
        // notification access is still missing.
        return getSimpleResultErrorIf(!DoNotDisturbSettings.isNotificationAccessGranted(), (Function0) NotificationAccessMessage.INSTANCE);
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
            Object object = GenericActionActivityRequestNotificationAccess.CREATOR;
            // Any non-zero marker gives a fresh instance; a 0 gives null.
            return in.readInt() != 0 ? new GenericActionActivityRequestNotificationAccess() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestNotificationAccess[size];
        }
    }
}
