/*
 * Opens the system screen where the user may allow exact alarms, then checks on return whether
 * they are now allowed. The request is a fixed settings action string with no package data
 * attached. checkResultSpecific ignores the result code and data and asks
 * MyDeviceAdminReceiver.isExactAlarmAllowed, so the outcome reflects only the state at that
 * moment.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import net.ixletro.android.taskerm.MyDeviceAdminReceiver;

public final class GenericActionActivityScheduleExactAlarm extends GenericActionActivityForResult {
    public static final Parcelable.Creator<GenericActionActivityScheduleExactAlarm> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityScheduleExactAlarm() {
        super("GenericActionActivityScheduleExactAlarm", null, 2, null);
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionActivityScheduleExactAlarm> {
        @Override
        public final GenericActionActivityScheduleExactAlarm createFromParcel(Parcel in) {
            // A nonzero marker rebuilds the stateless instance; a 0 yields null.
            if (in.readInt() != 0) {
                return new GenericActionActivityScheduleExactAlarm();
            }
            return null;
        }

        @Override
        public final GenericActionActivityScheduleExactAlarm[] newArray(int size) {
            return new GenericActionActivityScheduleExactAlarm[size];
        }
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        return Single.just(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
        // Yields an error carrying ExactAlarmMessage's text when exact alarms are still not
        // allowed.
        return getSimpleResultErrorIf(!MyDeviceAdminReceiver.isExactAlarmAllowed(activity), ExactAlarmMessage.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The marker that createFromParcel checks.
        parcel.writeInt(1);
    }
}
