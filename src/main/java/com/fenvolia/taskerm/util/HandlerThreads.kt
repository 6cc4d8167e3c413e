package com.fenvolia.taskerm.util

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Message
import io.reactivex.Scheduler
import net.ixletro.android.taskerm.TaskerLog

/** A named background thread with its Handler and Rx Scheduler; quit ends it. */
class HandlerThreadHolder(name: String) {
    val thread: Logger2 = Logger2(name)
    val handler: Handler get() = thread.getHandler()
    val scheduler: Scheduler get() = thread.scheduler

    fun quit() = thread.quit()
}

fun newHandlerThread(name: String) = HandlerThreadHolder(name)

/** A named background thread that hands every message's object (as T) to onMessage, in order. */
class MessageHandlerThread<T>(name: String, private val onMessage: (T) -> Unit) {
    private val thread = Logger2(name)
    val handler: Handler by lazy {
        object : Handler(thread.getHandler().looper) {
            @Suppress("UNCHECKED_CAST")
            override fun handleMessage(msg: Message) {
                onMessage(msg.obj as T)
            }
        }
    }

    fun quit() = thread.quit()
}

fun <T> newMessageHandlerThread(name: String, onMessage: (T) -> Unit) = MessageHandlerThread(name, onMessage)

/** Android versions the callers check for. */
object Api {
    @JvmStatic
    fun isBelow26() = Build.VERSION.SDK_INT < 26

    @JvmStatic
    fun isBelow30() = Build.VERSION.SDK_INT < 30
}

/** Runtime permissions that a feature needs, checked together. */
class Permissions(val context: Context, vararg val permissions: String) {
    val isGranted: Boolean
        get() = permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    val isMissing: Boolean get() = !isGranted

    companion object {
        @JvmStatic
        fun forPhoneState(context: Context) = Permissions(context, Manifest.permission.READ_PHONE_STATE)

        /** Writing secure settings (the navigation bar's), in Kotlin's default-argument form: mask bit 2 leaves flags at 0. */
        fun check(companion: Companion, context: Context, flags: Int, mask: Int, marker: Any?) =
            Permissions(context, Manifest.permission.WRITE_SECURE_SETTINGS)
    }
}

/** The last sticky broadcast that matches the filter, or null (also when it can't be read). */
fun Context.getStickyIntent(filter: IntentFilter, tag: String): Intent? = try {
    registerReceiverCompat(null, filter, null, null)
} catch (e: Exception) {
    TaskerLog.warn(tag, "can't get sticky intent: $e")
    null
}

/** Registers the receiver, exported on Android 13 and later (it receives other apps' broadcasts). */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver?, filter: IntentFilter, permission: String?, handler: Handler?): Intent? =
    if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, permission, handler, Context.RECEIVER_EXPORTED)
    else registerReceiver(receiver, filter, permission, handler)

/** Same actions, categories, data schemes and priority. */
fun IntentFilter.isSameAs(other: IntentFilter): Boolean =
    parts() == other.parts() && priority == other.priority

private fun IntentFilter.parts(): List<Set<String>> = listOf(
    actionsIterator()?.asSequence()?.toSet() ?: emptySet<String>(),
    categoriesIterator()?.asSequence()?.toSet() ?: emptySet<String>(),
    schemesIterator()?.asSequence()?.toSet() ?: emptySet<String>()
)

/**
 * Whether the device is connected, waiting up to timeoutMs for it to become what is expected
 * (a connection state change is broadcast before the device reports it).
 */
fun BluetoothDevice.isConnected(context: Context, timeoutMs: Long, expected: Boolean): Boolean {
    val read = { tryOrNull { javaClass.getMethod("isConnected").invoke(this) as Boolean } ?: expected }
    val end = System.currentTimeMillis() + timeoutMs
    var connected = read()
    while (connected != expected && System.currentTimeMillis() < end) {
        Thread.sleep(100)
        connected = read()
    }
    return connected
}

/** The enabled accessibility services. */
fun Context.getEnabledAccessibilityServices(): List<ComponentName> =
    ContextUtils.toComponentNames(ContextUtils.getEnabledAccessibilityServices(this))

fun List<ComponentName>.toFlatStrings(): List<String> = map { it.flattenToString() }

/** The label of each service's app (its package name when unknown). */
fun List<ComponentName>.toAppNames(context: Context): List<String> = map {
    tryOrNull {
        val pm = context.packageManager
        pm.getApplicationInfo(it.packageName, 0).loadLabel(pm).toString()
    } ?: it.packageName
}

/** The label of each service (its class name when unknown). */
fun List<ComponentName>.toServiceLabels(context: Context): List<String> = map {
    tryOrNull {
        val pm = context.packageManager
        pm.getServiceInfo(it, 0).loadLabel(pm).toString()
    } ?: it.className
}

/** Logs the error under the tag, with its stack trace. */
fun Throwable.reportError(context: Context, tag: String) = TaskerLog.error(tag, toString(), this)
