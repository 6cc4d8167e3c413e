package net.ixletro.android.taskerm;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.SystemClock;

/**
 * Whether the user gave the app usage access (needed to read app usage statistics).
 */
public final class AppUsageStatsChecks {
    private static boolean lastGranted;
    private static long lastCheckedAt = -1;

    private AppUsageStatsChecks() {
    }

    public static boolean isGranted(Context context) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // The default mode leaves the decision to the permission itself
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasUsageStatsAccess(Context context) {
        return isGranted(context);
    }

    /**
     * The access state, checked again only when the last check is older than maxAgeMillis.
     */
    public static synchronized boolean checkUsageAccess(Context context, long maxAgeMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastCheckedAt < 0 || now - lastCheckedAt > maxAgeMillis) {
            lastGranted = isGranted(context);
            lastCheckedAt = now;
        }
        return lastGranted;
    }
}
