package com.fenvolia.taskerm.accessibility

import android.content.Context
import net.ixletro.android.taskerm.MyAccessibilityService

/** Turns the app's own accessibility service on or off. */
class AccessibilityTogglerTasker(context: Context) :
    AccessibilityToggle(context, MyAccessibilityService::class.java) {
    override val isEnabled: Boolean?
        get() = MyAccessibilityService.isRunning()
}
