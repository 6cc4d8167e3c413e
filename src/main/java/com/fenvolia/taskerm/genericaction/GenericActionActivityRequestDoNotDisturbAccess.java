/*
 * Generic action that opens the system do not disturb access settings and then reports whether
 * access was granted. getIntentToStartForResult supplies the settings Intent. checkResultSpecific
 * decides the outcome only from the current access state, ignoring the request code, result code
 * and returned data. The class has no fields, so parceling writes a single marker int that the
 * creator reads back.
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

public final class GenericActionActivityRequestDoNotDisturbAccess extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityRequestDoNotDisturbAccess() {
        super("GenericActionActivityRequestDoNotDisturbAccess", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Wrapped in an already-completed Single; the activity is only null-checked and not
        // otherwise used.
        Single<Intent> single = Single.just(DoNotDisturbSettings.getSettingsIntentDoNotDisturb());
        Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(Notification…ingsIntentDoNotDisturb())");
        return single;
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The condition is negated so that the error, carrying the DoNotDisturbMessage text,
        // applies only while access is still missing.
        return getSimpleResultErrorIf(!DoNotDisturbSettings.isAccessGranted(), (Function0) DoNotDisturbMessage.INSTANCE);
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
            Object object = GenericActionActivityRequestDoNotDisturbAccess.CREATOR;
            // Any non-zero marker gives a fresh instance; a 0 gives null.
            return in.readInt() != 0 ? new GenericActionActivityRequestDoNotDisturbAccess() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestDoNotDisturbAccess[size];
        }
    }
}
