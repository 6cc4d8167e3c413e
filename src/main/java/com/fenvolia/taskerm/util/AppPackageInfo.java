/*
 * Wraps a PackageManager and a TagPackageInfo and copies chosen fields of the latter into
 * read-only properties when it is built. packageName comes from the tag, activityName from
 * getPackageName, and the two version fields from the small and large icon ids. Only the label may
 * be computed. When args gives no label, a DefaultLabel lambda asks ContextUtils for the app label
 * of activityName through the same PackageManager.
 */
package com.fenvolia.taskerm.util;

import android.content.pm.PackageManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppPackageInfo {
    final private PackageManager packageManager;
    final private TagPackageInfo args;

    public final PackageManager getPackageManager() {
        return packageManager;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getActivityName() {
        return activityName;
    }

    public final String getLabel() {
        return label;
    }

    public final Integer getMinVersion() {
        return minVersion;
    }

    public final Integer getMaxVersion() {
        return maxVersion;
    }

    final private String packageName;
    final private String activityName;
    final private String label;
    final private Integer minVersion;
    final private Integer maxVersion;

    /**
     * Every getter returns the value read here at construction. args is kept in a field but is not
     * read again in this class.
     */
    public AppPackageInfo(PackageManager packageManager, TagPackageInfo args) {
        Intrinsics.checkParameterIsNotNull(packageManager, "packageManager");
        Intrinsics.checkParameterIsNotNull(args, "args");
        this.packageManager = packageManager;
        this.args = args;
        packageName = args.getTag();
        activityName = args.getPackageName();
        String argsLabel = args.getLabel();
        // A label from args wins. Otherwise a DefaultLabel is handed to ResourceStrings.tryOrNull,
        // and whatever that returns becomes the label.
        label = null != argsLabel ? argsLabel : ResourceStrings.tryOrNull(null, new DefaultLabel(), 1, null);
        minVersion = args.getSmallIconId();
        maxVersion = args.getLargeIconId();
    }

    /**
     * Reads the outer packageManager and activityName, so it depends on the constructor assigning
     * both fields before it builds this lambda, which it does.
     */
    final private class DefaultLabel extends Lambda<String> implements Function0<String> {
        public String invoke() {
            return defaultLabel();
        }

        public final String defaultLabel() {
            return ContextUtils.getAppLabel(AppPackageInfo.this.getPackageManager(), AppPackageInfo.this.getActivityName());
        }

        DefaultLabel() {
            super(0);
        }

    }
}
