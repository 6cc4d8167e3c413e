/*
 * Concrete backup job that passes a ChargingNetworkJobConfigurator to the base class as its job
 * type. It is Parcelable but has no state of its own.
 */
package com.fenvolia.taskerm.backup;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.genericaction.ChargingNetworkJobConfigurator;

public final class GenericActionBackupToGoogleDriveWhenConnectedAndCharging extends GenericActionBackupToGoogleDrive {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionBackupToGoogleDriveWhenConnectedAndCharging() {
        super(new ChargingNetworkJobConfigurator(false, 1, null));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1 as a presence marker; it is the only value written, because the object has no
        // fields to save.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionBackupToGoogleDriveWhenConnectedAndCharging> {
        @Override
        public final GenericActionBackupToGoogleDriveWhenConnectedAndCharging createFromParcel(Parcel in) {
            // A nonzero marker rebuilds a fresh instance and zero yields null, matching the single
            // int that writeToParcel writes.
            return in.readInt() != 0 ? new GenericActionBackupToGoogleDriveWhenConnectedAndCharging() : null;
        }

        @Override
        public final GenericActionBackupToGoogleDriveWhenConnectedAndCharging[] newArray(int size) {
            return new GenericActionBackupToGoogleDriveWhenConnectedAndCharging[size];
        }
    }
}
