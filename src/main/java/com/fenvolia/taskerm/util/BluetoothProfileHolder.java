/*
 * Pairs a Bluetooth profile proxy with an int for its profile type, and both are fixed at
 * construction.
 */
package com.fenvolia.taskerm.util;

import android.bluetooth.BluetoothProfile;

import kotlin.jvm.internal.Intrinsics;

public final class BluetoothProfileHolder {
    final private int profileType;
    final private BluetoothProfile profile;

    public final int getProfileType() {
        return profileType;
    }

    public final BluetoothProfile getProfile() {
        return profile;
    }

    /**
     * Only the profile is checked for null. profileType is stored as given, with no range check.
     */
    public BluetoothProfileHolder(int profileType, BluetoothProfile bluetoothProfile) {
        Intrinsics.checkParameterIsNotNull(bluetoothProfile, "bluetoothProfile");
        this.profileType = profileType;
        profile = bluetoothProfile;
    }

}
