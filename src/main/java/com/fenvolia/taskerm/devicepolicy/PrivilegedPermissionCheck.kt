package com.fenvolia.taskerm.devicepolicy

import android.app.ActivityManager
import android.content.Context
import com.fenvolia.taskerm.util.tryOrNull

/**
 * Force-stops a package with the privileged FORCE_STOP_PACKAGES permission (ActivityManager's
 * hidden forceStopPackage). check() is true once it is stopped, null when that isn't allowed.
 */
class PrivilegedPermissionCheck(private val context: Context, private val packageName: String) {
    fun check(): Boolean? = tryOrNull {
        val activityManager = context.getSystemService(ActivityManager::class.java)
        ActivityManager::class.java.getMethod("forceStopPackage", String::class.java).invoke(activityManager, packageName)
        true
    }
}
