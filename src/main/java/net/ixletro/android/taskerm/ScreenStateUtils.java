/*
 * Reports whether the keyguard is locked, and treats a missing KeyguardManager service as
 * unlocked.
 */
package net.ixletro.android.taskerm;

import android.app.KeyguardManager;
import android.content.Context;

/** Whether the lock screen is up. */
public final class ScreenStateUtils {
    private ScreenStateUtils() {
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
