package com.fenvolia.taskerm.util

import android.content.Context
import com.fenvolia.taskerm.adb.AdbWifi
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope

/** Runs a shell command as root, through ADB over Wi-Fi, or as the app. */
object ShellRunner {
    @JvmStatic
    fun runAsRoot(command: String): Single<ShellResult> = Shell.runCommand(command)

    /** Runs the command on the device's ADB over Wi-Fi connection; tag names the caller in the log. */
    @JvmStatic
    fun runWithAdbWifi(context: Context, scope: CoroutineScope, command: String, tag: String): Single<ShellResult> =
        AdbWifi(context).runCommand(command, 60 * 1000).map { ShellResult(0, it.split("\n"), emptyList()) }

    /**
     * Runs the command (in su when asRoot) and waits up to timeoutMillis; its output lines go
     * into output when one is given. Gives the exit code, or -1 when it couldn't run.
     */
    @JvmStatic
    fun run(asRoot: Boolean, timeoutMillis: Long, command: String, ignoreErrors: Boolean, output: MutableList<String>?): Int = try {
        val result = Shell.runArgs(CommandArgs(command, asRoot, timeoutMillis, ignoreErrors)).blockingGet()
        output?.addAll(result.output.orEmpty())
        if (result.isSuccess) 0 else 1
    } catch (e: Exception) {
        -1
    }
}
