/*
 * Asks the user to enable the app as a device admin by launching the settings intent from
 * MyDeviceAdminReceiver through the inherited for-result flow. On return, the result is taken from
 * whether the admin is now enabled, with the device admin message as the error. Parceling writes
 * only an int flag.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import net.ixletro.android.taskerm.MyDeviceAdminReceiver;

public final class GenericActionActivityRequestDeviceAdmin extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestDeviceAdmin() {
        super("GenericActionActivityRequestDeviceAdmin", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity activity) {
        // The intent is built for this activity and wrapped in an already-completed Single.
        return Single.just(MyDeviceAdminReceiver.getSettingsIntent(activity));
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // requestCode, resultCode and intent are ignored; only the admin state is checked.
        return getSimpleResultErrorIf(!MyDeviceAdminReceiver.isEnabled(activity), DeviceAdminNeededMessage.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1; createFromParcel rebuilds a new instance for non-zero and returns null for 0.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return in.readInt() != 0 ? new GenericActionActivityRequestDeviceAdmin() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestDeviceAdmin[size];
        }
    }
}
