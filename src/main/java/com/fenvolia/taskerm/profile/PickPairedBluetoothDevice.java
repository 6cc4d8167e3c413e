/*
 * Shows the paired Bluetooth device dialog and emits the chosen device's address through
 * BluetoothAddressMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class PickPairedBluetoothDevice extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final PickPairedBluetoothDevice INSTANCE = new PickPairedBluetoothDevice();

    PickPairedBluetoothDevice() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object resolve, Object timeoutMs) {
        return pick((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) resolve).booleanValue(), (Long) timeoutMs);
    }

    /**
     * Only the activity reaches the dialog. resolve and timeoutMs do not affect the result, and
     * the profile variable is only null-checked.
     */
    public final Single<String> pick(Activity activity, ProfileVariable profileVariable, boolean resolve, Long timeoutMs) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        // A missing device or a missing or empty address makes BluetoothAddressMapper throw, which
        // RxJava turns into an error of the returned Single.
        Single map = DialogHelper.dialogPairedBluetoothDevice(activity).map(BluetoothAddressMapper.INSTANCE);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(map, "dialogPairedBluetoothDev…e doesn't have a name\") }");
        return map;
    }
}
