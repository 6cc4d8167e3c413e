/*
 * Turns a ResolveInfo into a DialogItem with no icon, labelled by the application that owns the
 * resolved activity.
 */
package com.fenvolia.taskerm.dialog;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ResolveInfoLabelMapper extends Lambda implements Function1 {
    /**
     * Supplied at construction and used for each label lookup, so one mapper serves every item
     * from the same PackageManager.
     */
    final PackageManager packageManager;

    public final DialogItem toAppLabelItem(ResolveInfo resolveInfo) {
        Intrinsics.checkParameterIsNotNull(resolveInfo, "it");
        // The label comes from the activity's ApplicationInfo, so several activities from one app
        // show the same label.
        CharSequence applicationLabel = this.packageManager.getApplicationLabel(resolveInfo.activityInfo.applicationInfo);
        return new DialogItem(applicationLabel.toString(), null, false, 6, null);
    }

    ResolveInfoLabelMapper(PackageManager packageManager) {
        super(1);
        this.packageManager = packageManager;
    }

    @Override
    public Object invoke(Object input) {
        return toAppLabelItem((ResolveInfo) input);
    }
}
