package com.fenvolia.taskerm.action.system

import android.content.pm.PackageManager
import com.fenvolia.taskerm.util.TaskerApp

/** The permissions that Request Permissions can ask for. */
object Permissions {
    /** Every permission that the app's manifest requests: the app can be granted no other. */
    @JvmStatic
    fun getAll(): List<String> {
        val context = TaskerApp.getAppContext()
        return context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.toList() ?: emptyList()
    }
}
