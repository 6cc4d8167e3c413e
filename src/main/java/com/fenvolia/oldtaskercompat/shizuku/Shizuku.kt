package com.fenvolia.oldtaskercompat.shizuku

import android.content.Context
import android.content.pm.PackageManager
import android.os.IBinder
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import rikka.shizuku.Shizuku

/**
 * Shizuku access through the Shizuku client library (a stand-in in stubs/): Shizuku is available
 * while the binder that the Shizuku app sent answers. Permission and the service's system binders
 * go over that binder, which the stand-in has no service behind, so they stay unavailable.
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
    fun isAvailable(): Boolean = Shizuku.pingBinder()

    @JvmStatic
    fun hasPermission(): Boolean = false

    @JvmStatic
    fun getService(name: String): IBinder = throw RuntimeException("Shizuku can't give service $name in this build")

    /** Emits as the Shizuku app's binder arrives (at once if it already has) and as it dies. */
    fun availabilityUpdates(): Flow<Boolean> = callbackFlow {
        val received = Shizuku.OnBinderReceivedListener { trySend(true) }
        val dead = Shizuku.OnBinderDeadListener { trySend(false) }
        Shizuku.addBinderReceivedListenerSticky(received)
        Shizuku.addBinderDeadListener(dead)
        awaitClose {
            Shizuku.removeBinderReceivedListener(received)
            Shizuku.removeBinderDeadListener(dead)
        }
    }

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
