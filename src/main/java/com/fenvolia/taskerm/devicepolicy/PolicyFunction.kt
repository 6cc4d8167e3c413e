package com.fenvolia.taskerm.devicepolicy

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import net.ixletro.android.taskerm.MyDeviceAdminReceiver

/**
 * A DevicePolicyManager call made as the app's device admin component; invoke fails when the app
 * is not an active device administrator.
 */
abstract class PolicyFunction<T>(protected val context: Context) {

    protected abstract fun DevicePolicyManager.invokeFunction(component: ComponentName): T

    fun invoke(): T {
        val manager = context.getSystemService(DevicePolicyManager::class.java)
            ?: throw RuntimeException("Couldn't get device policy service")
        val component = MyDeviceAdminReceiver.getComponent(context)
        if (!manager.isAdminActive(component)) throw RuntimeException("The app is not a device administrator")
        return manager.invokeFunction(component)
    }

    companion object {
        /** An allowed action is the name of a public DevicePolicyManager method. */
        fun isValidAction(name: String) = DevicePolicyManager::class.java.methods.any { it.name == name }
    }
}
