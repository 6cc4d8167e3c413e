package com.fenvolia.taskerm.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Tells whether the device's screen is on, i.e. whether the user can interact with it.
 */
public final class ConnectivityChecker {
    private final Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    public final boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }

    public final boolean isOn() {
        return isScreenOn();
    }

    public final boolean isConnected() {
        return isScreenOn();
    }
}
