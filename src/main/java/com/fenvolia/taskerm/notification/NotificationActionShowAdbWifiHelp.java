/*
 * Parcelable generic action that opens the ADB over Wi-Fi permissions help dialog from an activity
 * and, through AdbWifiHelpMapper, reports success once the dialog's Single emits. Holding no
 * fields, it parcels as one marker int, and AdbWifiHelpCreator returns a new instance whenever
 * that marker is non-zero.
 */
package com.fenvolia.taskerm.notification;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionActivity;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import kotlinx.coroutines.CoroutineScope;

public final class NotificationActionShowAdbWifiHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new AdbWifiHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // Requires the context to be an Activity; any other ActivityGenericAction fails the cast.
        return DialogHelper.dialogAdbWifiPermissions((Activity) context).map(AdbWifiHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only the marker 1, which the creator checks on the way back.
        parcel.writeInt(1);
    }

    public static final class AdbWifiHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Consumes the single int written by writeToParcel; 0 gives null rather than an
            // object.
            if (parcel.readInt() != 0) {
                return new NotificationActionShowAdbWifiHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationActionShowAdbWifiHelp[i];
        }
    }
}
