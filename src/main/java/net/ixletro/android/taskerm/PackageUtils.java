package net.ixletro.android.taskerm;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/** Lookups of installed packages by what they can do. */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * The packages that may be the default SMS app: those with a receiver for SMS_DELIVER guarded
     * by BROADCAST_SMS, as the platform requires. Each package is listed once.
     */
    public static List<String> getSmsAppPackages(PackageManager packageManager) {
        List<String> packages = new ArrayList<>();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(new Intent("android.provider.Telephony.SMS_DELIVER"), 0);
        if (receivers == null) {
            return packages;
        }
        for (ResolveInfo info : receivers) {
            if (info.activityInfo == null) {
                continue;
            }
            if (!"android.permission.BROADCAST_SMS".equals(info.activityInfo.permission)) {
                continue;
            }
            String packageName = info.activityInfo.packageName;
            if (packageName != null && !packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        return packages;
    }
}
