/*
 * Keeps a process-wide set of installed package names, built on first read and rebuilt whenever
 * reinitStaticData is called; both methods lock the class.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide data derived from the installed packages; reloaded when packages change.
 */
public final class StaticDataHolder {
    private static Set<String> installedPackages;

    public static synchronized Set<String> getInstalledPackages(Context context) {
        // Only null means not loaded yet; an empty set once loaded is kept and not reloaded.
        if (installedPackages == null) reinitStaticData(context);
        return installedPackages;
    }

    public static synchronized void reinitStaticData(Context context) {
        Set<String> packages = new HashSet<>();
        // Flag 0 asks for no extra metadata, since only package names are kept.
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            packages.add(info.packageName);
        }
        // The new set is filled before it replaces the old one, so a caller already holding the
        // previous set keeps it unchanged.
        installedPackages = packages;
    }

    private StaticDataHolder() {
    }
}
