/*
 * Asks the user to grant the app usage stats access by opening the system screen for it through
 * the inherited for-result flow. On return, success is decided by checking the access directly,
 * and the app usage stats message is the error when it is still missing. Parceling writes only an
 * int flag because the action holds no fields.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import net.ixletro.android.taskerm.AppUsageStatsChecks;
import net.ixletro.android.taskerm.ManifestPermissions;

public final class GenericActionActivityRequestAppUsageStatsAccess extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestAppUsageStatsAccess() {
        super("GenericActionActivityRequestAppUsageStatsAccess", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity activity) {
        // The management intent is built for this activity and wrapped in an already-completed
        // Single.
        return Single.just(ManifestPermissions.getUsageStatsManagementIntent(activity));
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // requestCode, resultCode and intent are ignored; only the current access state counts.
        return getSimpleResultErrorIf(!AppUsageStatsChecks.hasUsageStatsAccess(activity), AppUsageStatsNeededMessage.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1; createFromParcel returns a new instance for any non-zero int and null for 0.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return in.readInt() != 0 ? new GenericActionActivityRequestAppUsageStatsAccess() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestAppUsageStatsAccess[size];
        }
    }
}
