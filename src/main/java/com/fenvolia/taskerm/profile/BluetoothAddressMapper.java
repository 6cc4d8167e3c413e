/*
 * Turns the dialog result of a Bluetooth device pick into the device's hardware address string,
 * for use as an RxJava map step. A missing device or a missing address fails the stream.
 */
package com.fenvolia.taskerm.profile;

import android.bluetooth.BluetoothDevice;

import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.functions.Function;

final class BluetoothAddressMapper implements Function<DialogResult<BluetoothDevice>, String> {
    public static final BluetoothAddressMapper INSTANCE = new BluetoothAddressMapper();

    BluetoothAddressMapper() {
    }

    @Override // io.reactivex.functions.Function
    public final String apply(DialogResult<BluetoothDevice> dialogResult) {
        return toAddress(dialogResult);
    }

    public final String toAddress(DialogResult<BluetoothDevice> it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        BluetoothDevice device = it.getResult();
        // A null device, a null address and an empty address all become null here, so each of them
        // reaches the RuntimeException below instead of returning a blank value.
        String address = StringUtils.nullIfEmpty(device != null ? device.getAddress() : null);
        if (address != null) {
            return address;
        }
        throw new RuntimeException("Blueooth Device doesn't have a name");
    }
}
