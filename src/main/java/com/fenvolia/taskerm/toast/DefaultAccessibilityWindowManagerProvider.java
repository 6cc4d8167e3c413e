/*
 * Shared, stateless initializer that returns the accessibility service's overlay window manager.
 * BubbleToast uses it for its Lazy, so each toast asks once and keeps that answer, including null,
 * for its lifetime.
 */
package com.fenvolia.taskerm.toast;

import android.view.WindowManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.MyAccessibilityService;

final class DefaultAccessibilityWindowManagerProvider extends Lambda<WindowManager> implements Function0<WindowManager> {
    public static final DefaultAccessibilityWindowManagerProvider INSTANCE = new DefaultAccessibilityWindowManagerProvider();

    @Override
    public WindowManager invoke() {
        return getAccessibilityWindowManager();
    }

    public final WindowManager getAccessibilityWindowManager() {
        return MyAccessibilityService.getOverlayWindowManager();
    }

    DefaultAccessibilityWindowManagerProvider() {
        super(0);
    }
}
