/*
 * Turns a BluetoothDevice into a DialogItem with no icon, labelled by
 * ExtensionsKt.getBluetoothLabel. The class holds no state, so the single INSTANCE serves every
 * caller.
 */
package com.fenvolia.taskerm.dialog;

import android.bluetooth.BluetoothDevice;

import com.fenvolia.taskerm.util.ExtensionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BluetoothDeviceMapper extends Lambda implements Function1 {
    public static final BluetoothDeviceMapper INSTANCE = new BluetoothDeviceMapper();

    public final DialogItem toDialogItem(BluetoothDevice device) {
        // Throws when the device is null, before any label lookup happens.
        Intrinsics.checkExpressionValueIsNotNull(device, "it");
        String label = ExtensionsKt.getBluetoothLabel(device);
        return new DialogItem(label, null, false, 6, null);
    }

    BluetoothDeviceMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        // Any argument that is not a BluetoothDevice fails the cast.
        return toDialogItem((BluetoothDevice) input);
    }
}
