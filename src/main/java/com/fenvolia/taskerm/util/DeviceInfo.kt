package com.fenvolia.taskerm.util

import android.content.Context
import android.os.Build
import net.ixletro.android.taskerm.RootAccess

/** What the device offers: its Android version and whether it is rooted. */
object DeviceInfo {
    @JvmStatic
    fun hasRoot(context: Context): Boolean = RootAccess.isRooted(context)

    @JvmStatic
    fun isBeforeOreo(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    @JvmStatic
    fun isBeforeApi29(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

    /** Apps may broadcast CLOSE_SYSTEM_DIALOGS only before Android 12. */
    @JvmStatic
    fun canCloseSystemDialogs(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
}
