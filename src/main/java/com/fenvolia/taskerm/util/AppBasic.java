package com.fenvolia.taskerm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * An app known by its package name; its label is read from the package manager.
 */
public class AppBasic {
    private final Context context;
    private final String packageName;

    public AppBasic(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean isInstalled() {
        return getApplicationInfo() != null;
    }

    /**
     * The app's label, or null when the package isn't installed.
     */
    public final String getName() {
        ApplicationInfo info = getApplicationInfo();
        return info != null ? info.loadLabel(this.context.getPackageManager()).toString() : null;
    }

    private ApplicationInfo getApplicationInfo() {
        try {
            return this.context.getPackageManager().getApplicationInfo(this.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return this.packageName;
    }
}
