package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

/**
 * Picker that lets the user choose a paired Bluetooth device and emits that device's address as a
 * string.
 */
final class PickPairedBluetoothDevice extends c.f.b.m implements r {
    public static final PickPairedBluetoothDevice INSTANCE = new PickPairedBluetoothDevice();

    PickPairedBluetoothDevice() {
        super(4);
    }

    @Override
    public Object a(Object activity, Object profileVariable, Object resolve, Object timeoutMs) {
        // Unboxes the four untyped arguments; a null resolve argument throws NullPointerException
        // during unboxing.
        return pick((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) resolve).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pick(Activity activity, ProfileVariable profileVariable, boolean resolve, Long timeoutMs) {
        c.f.b.l.b(activity, "activity");
        c.f.b.l.b(profileVariable, "<anonymous parameter 1>");
        // A device without an address turns the Single into an error instead of emitting an empty
        // value.
        Single map = DialogHelper.dialogPairedBluetoothDevice(activity).map(BluetoothAddressMapper.INSTANCE);
        c.f.b.l.a(map, "dialogPairedBluetoothDev…e doesn't have a name\") }");
        return map;
    }
}
