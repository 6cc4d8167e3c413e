/*
 * Parcelable generic action that shows the device-owner permissions help dialog from an activity
 * and reports success once the dialog's Single emits. It has no fields, so parceling writes one
 * marker int and the CREATOR rebuilds a fresh instance when it reads a non-zero marker. The
 * dialog's outcome is dropped by DeviceOwnerHelpMapper.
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

public final class GenericActionShowDeviceOwnerHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new DeviceOwnerHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // The context is cast to Activity, so execute needs an activity-backed context or it
        // throws ClassCastException.
        return DialogHelper.dialogDeviceOwnerPermissions((Activity) context).map(DeviceOwnerHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A fixed marker of 1 is the only payload; createFromParcel reads it back.
        parcel.writeInt(1);
    }

    public static final class DeviceOwnerHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads exactly the one int written above; a zero marker yields null instead of an
            // instance.
            if (parcel.readInt() != 0) {
                return new GenericActionShowDeviceOwnerHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new GenericActionShowDeviceOwnerHelp[i];
        }
    }
}
