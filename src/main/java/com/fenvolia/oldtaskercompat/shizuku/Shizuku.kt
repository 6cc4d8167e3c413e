package com.fenvolia.oldtaskercompat.shizuku

import android.content.Context
import android.content.pm.PackageManager
import android.os.IBinder
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Shizuku access. The Shizuku client library is not part of this build, so, like the other
 * stand-ins of this package, Shizuku is never available here: callers take their other routes.
 */
object ShizukuHelper {
    const val apkName = "moe.shizuku.privileged.api"

    @JvmStatic
    fun isInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(apkName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun isAvailable(): Boolean = false

    @JvmStatic
    fun hasPermission(): Boolean = false

    @JvmStatic
    fun getService(name: String): IBinder = throw RuntimeException("Shizuku not available, can't get service $name")

    fun availabilityUpdates(): Flow<Boolean> = flowOf(isAvailable())

    fun requestPermission(): SimpleResult = ResultFactory.error("Shizuku not available")
}

class ShizukuCompat {
    companion object {
        @JvmField
        val instance = ShizukuHelper

        @JvmStatic
        fun isInstalled() = ShizukuHelper.isAvailable()

        @JvmStatic
        fun isRunning() = ShizukuHelper.isAvailable()

        @JvmStatic
        fun isEnabled(context: Context) = ShizukuHelper.isAvailable()

        fun isAvailable() = ShizukuHelper.isAvailable()

        fun getBinder(name: String) = ShizukuHelper.getService(name)
    }
}

object ShizukApis {
    const val apkName = ShizukuHelper.apkName

    fun hasShizukuInstalled(context: Context) = ShizukuHelper.isInstalled(context)

    fun isManagerProcessActive() = ShizukuHelper.isAvailable()

    fun requestPermission() = ShizukuHelper.requestPermission()
}

object ShizukuState {
    val isEnabled: Boolean
        get() = ShizukuHelper.isAvailable()
}

object ShizukuAccess {
    @JvmStatic
    fun isAvailable() = ShizukuHelper.isAvailable()
}

object ShizukuAvailability {
    @JvmStatic
    fun isAvailable() = ShizukuHelper.isAvailable()
}
