package com.fenvolia.taskerm.usb;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import net.ixletro.android.taskerm.MonitorService;

/** Hands USB device and accessory attach and detach broadcasts to the monitor. */
public final class UsbEventReporter {
    private final Context context;

    public UsbEventReporter(Context context) {
        this.context = context;
    }

    /** Whether the intent was a USB event (then it went to the monitor, if that is enabled). */
    public boolean report(Intent intent) {
        String action = intent.getAction();
        boolean isUsb = UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) || UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)
                || UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action) || UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action);
        if (isUsb && MonitorService.isEnabled(context)) MonitorService.handleBroadcast(context, intent, -1);
        return isUsb;
    }
}
