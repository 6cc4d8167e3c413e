package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

/** The wake locks that the app holds, so that the AWAKEY broadcast can release them all. */
public final class WakeLockHelper {
    private static final List<PowerManager.WakeLock> held = new ArrayList<>();

    private WakeLockHelper() {
    }

    /** Holds a partial wake lock under the tag for at most timeoutMillis. */
    public static synchronized void acquire(Context context, String tag, long timeoutMillis) {
        PowerManager.WakeLock lock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        lock.acquire(timeoutMillis);
        held.add(lock);
    }

    public static synchronized void releaseAll() {
        for (PowerManager.WakeLock lock : held) {
            if (lock.isHeld()) lock.release();
        }
        held.clear();
    }
}
