package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class PairedBluetoothDevicePicker extends c.f.b.m implements r {
    public static final PairedBluetoothDevicePicker INSTANCE = new PairedBluetoothDevicePicker();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickPairedBluetoothDevice((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Picks a paired Bluetooth device and yields its name, not its address. Two devices with the
     * same name give the same result.
     */
    public final Single<String> pickPairedBluetoothDevice(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "<anonymous parameter 1>");
        Single map = DialogHelper.dialogPairedBluetoothDevices(activity).map(BluetoothDeviceNameMapper.INSTANCE);
        l.a(map, "dialogPairedBluetoothDev\u2026e doesn't have a name\") }");
        return map;
    }

    PairedBluetoothDevicePicker() {
        super(4);
    }
}
