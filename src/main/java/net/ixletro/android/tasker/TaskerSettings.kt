package net.ixletro.android.tasker

import android.bluetooth.BluetoothManager
import android.content.Context
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SimpleResultSuccess
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** Input of toggleBluetooth: on or off. */
class InputToggleBluetooth(val on: Boolean)

/** Input of runShell: the command, how long it may take, and whether it runs as root and in the global mount namespace. */
class InputRunShell(val command: String, val timeoutMillis: Long, val useRoot: Boolean, val globalNamespace: Boolean)

/** What runShell gives on success: the command's standard output. */
class OutputRunShell(val output: String?)

/**
 * The settings helper: things that newer Android versions keep from a normal app but that a
 * helper with the needed rights can still do (toggling Bluetooth, running shell commands).
 */
object TaskerSettings {
    @JvmStatic
    fun toggleBluetooth(context: Context, input: InputToggleBluetooth): Single<SimpleResult> = Single.fromCallable<SimpleResult> {
        val adapter = context.getSystemService(BluetoothManager::class.java)?.adapter
            ?: return@fromCallable SimpleResultError("No Bluetooth on this device")
        @Suppress("DEPRECATION")
        val done = if (input.on) adapter.enable() else adapter.disable()
        if (done) SimpleResultSuccess() else SimpleResultError("Bluetooth couldn't be turned ${if (input.on) "on" else "off"}")
    }.subscribeOn(Schedulers.io())

    @JvmStatic
    fun runShell(context: Context, input: InputRunShell): Single<SimpleResult> = Single.fromCallable<SimpleResult> {
        val shell = when {
            input.useRoot && input.globalNamespace -> listOf("su", "--mount-master", "-c", input.command)
            input.useRoot -> listOf("su", "-c", input.command)
            else -> listOf("sh", "-c", input.command)
        }
        val process = ProcessBuilder(shell).start()
        val output = process.inputStream.bufferedReader().readText()
        val errors = process.errorStream.bufferedReader().readText()
        if (!process.waitFor(input.timeoutMillis, TimeUnit.MILLISECONDS)) {
            process.destroy()
            return@fromCallable SimpleResultError("Shell command timed out")
        }
        if (process.exitValue() != 0) SimpleResultError(errors.ifEmpty { "exit code ${process.exitValue()}" }.trim())
        else ResultFactory.success(OutputRunShell(output.trimEnd()))
    }.subscribeOn(Schedulers.io())
}
