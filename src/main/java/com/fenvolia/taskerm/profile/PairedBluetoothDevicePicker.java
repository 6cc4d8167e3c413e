/*
 * Shows the list of paired Bluetooth devices and returns a Single of the chosen device's name,
 * which BluetoothDeviceNameMapper extracts. A device without a usable name fails the Single.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class PairedBluetoothDevicePicker extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final PairedBluetoothDevicePicker INSTANCE = new PairedBluetoothDevicePicker();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickPairedBluetoothDevice((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> pickPairedBluetoothDevice(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The variable is checked for null only, under the name "<anonymous parameter 1>", which
        // is the text that appears in the exception. Nothing else reads it.
        Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        Single map = DialogHelper.dialogPairedBluetoothDevices(activity).map(BluetoothDeviceNameMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogPairedBluetoothDev\u2026e doesn't have a name\") }");
        return map;
    }

    PairedBluetoothDevicePicker() {
        super(4);
    }
}
