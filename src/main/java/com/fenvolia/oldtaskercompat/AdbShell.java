package com.fenvolia.oldtaskercompat;

import com.fenvolia.taskerm.adb.AdbWifi;

import net.ixletro.android.taskerm.TaskerUtil;

/** Whether shell commands can go through the device's ADB over Wi-Fi connection. */
public final class AdbShell {
    private AdbShell() {
    }

    /** Blocks for a test command unless the answer is cached; false before the app is initialised. */
    public static boolean isAvailable() {
        return TaskerUtil.getAppContext() != null && AdbWifi.Companion.isAdbWifiAvailable(TaskerUtil.getAppContext());
    }
}
