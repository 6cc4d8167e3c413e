package com.fenvolia.taskerm.adb

import android.content.Context
import com.fenvolia.taskerm.util.CommandArgs
import com.fenvolia.taskerm.util.Shell
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.TaskerLog

/** A system service as "service list" shows it: its number, its name (component) and its binder interface. */
class AdbService(val id: Int, val component: String, val interfaceName: String) {
    /**
     * The method's binder transaction code comes from the interface's Stub class
     * (TRANSACTION_<name>); null when the interface or the method isn't there.
     */
    fun getMethod(methodName: String): AdbMethod? = tryOrNull {
        val field = Class.forName("$interfaceName\$Stub").getDeclaredField("TRANSACTION_$methodName")
        field.isAccessible = true
        AdbMethod(this, methodName, field.getInt(null))
    }

    override fun toString() = "$id $component: [$interfaceName]"
}

/** One binder method of a service; invoking it with arguments gives its "service call" command line. */
class AdbMethod(val service: AdbService, val name: String, val code: Int) {
    fun invoke(vararg params: Any?): String =
        (listOf("service call", service.component, code.toString()) + params.map { toArgument(it) }).joinToString(" ")

    // Booleans and whole numbers (also as text) go as integers, other text as a UTF-16 string.
    private fun toArgument(param: Any?): String = when (param) {
        null -> "null"
        is Boolean -> "i32 ${if (param) 1 else 0}"
        is Int, is Short, is Byte -> "i32 $param"
        is Long -> "i64 $param"
        is Float -> "f $param"
        is Double -> "d $param"
        else -> param.toString().let { text ->
            if (text.toIntOrNull() != null) "i32 $text" else "s16 '${text.replace("'", "'\\''")}'"
        }
    }
}

/** A resolved ADB command with the arguments parsed for it, ready to run. */
class AdbResult(val adbCommand: AdbCommand, val args: Array<Any?>) {
    fun run(timeout: Int = 1000): Single<String> = adbCommand.runCommand(args, timeout)

    override fun toString() = adbCommand.buildCommand(*args) ?: adbCommand.toString()
}

/** Reads the device's service list and the replies of "service call". */
object ADBServiceList {
    private val serviceLineRegex = """^\s*(\d+)\s+([^:\s]+):\s*\[(.*)]\s*$""".toRegex()

    fun parseServices(output: String): List<AdbService> = output.lines().mapNotNull { line ->
        serviceLineRegex.find(line)?.destructured?.let { (id, component, interfaceName) ->
            AdbService(id.toInt(), component, interfaceName)
        }
    }

    /**
     * The interface name of the service called component, from "service list" run in a root shell
     * (asRoot) or over ADB Wifi on host:port. Fails when the service isn't listed or has no interface.
     */
    fun getServiceInterface(
        context: Context,
        component: String,
        scope: CoroutineScope?,
        port: Int,
        host: String,
        asRoot: Boolean,
        showOutput: Boolean
    ): Single<String> {
        val command = "service list"
        val output = if (asRoot) Shell.runArgsOutput(CommandArgs(command, true, 10000, false))
        else AdbWifi(context).runCommand(command, 10000, true, port, host)
        return output.map { text ->
            if (showOutput) TaskerLog.log("ADBServiceList", text)
            parseServices(text).firstOrNull { it.component == component }?.interfaceName?.takeIf { it.isNotEmpty() }
                ?: throw RuntimeException("No interface found for service $component")
        }
    }

    /**
     * A "service call" reply, "Result: Parcel(00000000 00000001 '........')", as the parcel's
     * words in decimal separated by spaces: "0" for a void method that succeeded. Other replies
     * come back trimmed.
     */
    fun parseOutput(output: String): String {
        val parcel = """Parcel\(([^)]*)\)""".toRegex().find(output)?.groupValues?.get(1) ?: return output.trim()
        val words = """\b[0-9a-fA-F]{8}\b""".toRegex().findAll(parcel.lines().joinToString(" ") { it.substringBefore("'") }).map {
            it.value.toLong(16).toInt().toString()
        }.toList()
        return if (words.isEmpty()) output.trim() else words.joinToString(" ")
    }
}
