/*
 * Specializes AccessibilityToggle for the app's own MyAccessibilityService, answering isEnabled
 * from whether that service is running now; GlobalActions uses it to enable and disable the
 * service around a command.
 */
package com.fenvolia.taskerm.accessibility;

import android.content.Context;

import net.ixletro.android.taskerm.MyAccessibilityService;

import org.jetbrains.annotations.NotNull;

public final class ServiceRunningCheck extends AccessibilityToggle {
    @Override
    public Boolean isEnabled() {
        return MyAccessibilityService.isRunning();
    }

    public ServiceRunningCheck(@NotNull Context context) {
        super(context, MyAccessibilityService.class);
    }
}
