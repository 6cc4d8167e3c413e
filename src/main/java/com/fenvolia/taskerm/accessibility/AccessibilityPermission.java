/*
 * Reports whether the app may change accessibility settings by handing the context to
 * ContextUtils; ThirdPartyAccessibilityToggler checks it before each write.
 */
package com.fenvolia.taskerm.accessibility;

import android.content.Context;

import com.fenvolia.taskerm.util.ContextUtils;

public final class AccessibilityPermission {
    public static final boolean hasPermission(Context context) {
        return checkPermission(context);
    }

    private static final boolean checkPermission(Context context) {
        return ContextUtils.isAccessibilityPermissionGranted(context);
    }
}
