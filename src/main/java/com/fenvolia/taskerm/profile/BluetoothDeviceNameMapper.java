/*
 * Maps a dialog result holding a Bluetooth device to that device's name inside a reactive map
 * step, turning a missing device or name into an exception.
 */
package com.fenvolia.taskerm.profile;

import android.bluetooth.BluetoothDevice;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.functions.Function;

final class BluetoothDeviceNameMapper<T, R> implements Function<T, R> {
    public static final BluetoothDeviceNameMapper INSTANCE = new BluetoothDeviceNameMapper();

    @Override
    public Object apply(Object dialogResult) {
        return getDeviceName((DialogResult) dialogResult);
    }

    public final String getDeviceName(DialogResult<BluetoothDevice> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        BluetoothDevice device = dialogResult.getResult();
        // A null device gives a null name here, so it reaches the throw together with any name
        // that nullIfEmpty returns as null.
        String name = StringUtils.nullIfEmpty(device != null ? device.getName() : null);
        if (name != null) {
            return name;
        }
        // Throwing inside an RxJava map makes the downstream Single signal this error instead of a
        // value.
        throw new RuntimeException("Blueooth Device doesn't have a name");
    }

}
