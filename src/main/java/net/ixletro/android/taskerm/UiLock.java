package net.ixletro.android.taskerm;

import android.content.Context;

import com.fenvolia.taskerm.settings.AppSettingsKt;

/** The UI lock: when a lock code is set, the app's screens and stopping tasks ask for it. */
public final class UiLock {
    private UiLock() {
    }

    public static boolean isUiLocked(Context context) {
        return AppSettingsKt.hasLcD(context);
    }
}
