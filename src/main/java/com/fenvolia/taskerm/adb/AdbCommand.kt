/*
 * Parses a text call into a method name, component and arguments, then asynchronously looks up the
 * component's interface name through ADBServiceList and pairs a new AdbCommand with the converted
 * arguments in an AdbResult. An AdbCommand turns parameters into a command through its AdbMethod,
 * runs it with AdbWifi and parses the output. buildFunctionCall works the other way, rendering
 * parameters back into call text.
 */
package com.fenvolia.taskerm.adb

import android.content.Context
import com.fenvolia.taskerm.function.FunctionArgs
import com.fenvolia.taskerm.function.getFunctionArgs
import com.fenvolia.taskerm.settings.getAdbWifiPort
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope

open class AdbCommand(val context: Context, private val adbService: AdbService, private val method: AdbMethod?) {
    constructor(context: Context, component: String, interfaceName: String, methodName: String) :
        this(context, AdbService(0, component, interfaceName), methodName)

    constructor(context: Context, adbService: AdbService, methodName: String) :
        this(context, adbService, adbService.getMethod(methodName))

    companion object {
        @JvmStatic
        fun sendCommand(context: Context, command: String, showOutput: Boolean, scope: CoroutineScope?, asRoot: Boolean) =
            sendCommandToHost(context, command, scope, asRoot = asRoot, showOutput = showOutput)

        fun sendCommandToHost(
            context: Context, command: String, scope: CoroutineScope?,
            port: Int = context.getAdbWifiPort(),
            host: String = "localhost",
            asRoot: Boolean = true,
            showOutput: Boolean = false
        ): Single<AdbResult> {
            // Only the first parsed call is used. A missing call or component throws right away,
            // before any Single is returned.
            val firstFunctionArgs = command.getFunctionArgs().firstOrNull()
                ?: throw RuntimeException("$command doesn't have a valid format")

            val component = firstFunctionArgs.component
                ?: throw RuntimeException("$command doesn't have a valid component")
            val methodName = firstFunctionArgs.name
            // Booleans and quoted strings are converted; anything else is passed on unchanged
            val args = firstFunctionArgs.trimmedParameters.map { parameterString ->
                when {
                    // For example, "true" becomes Boolean true and "\"abc\"" becomes "abc", while
                    // 5 stays the String "5", so numbers reach the command as text.
                    parameterString == "true" || parameterString == "false" -> parameterString.toBoolean()
                    parameterString.startsWith("\"") && parameterString.endsWith("\"") -> {
                        tryOrNull { parameterString.substring(1, parameterString.length - 1) }
                            ?: throw RuntimeException("$parameterString is not a valid string parameter")
                    }
                    else -> parameterString
                }
            }
            // The lookup runs only when the Single is subscribed, and each emitted interface name
            // yields a fresh AdbCommand.
            return ADBServiceList.getServiceInterface(context, component, scope, port, host, asRoot, showOutput)
                .map { interfaceName ->
                    val adbCommand = AdbCommand(context, component, interfaceName, methodName)
                    AdbResult(adbCommand, args.toTypedArray())
                }
        }
    }

    private val component = adbService.component
    private val interfaceName = adbService.interfaceName
    /**
     * This is null when no method was resolved, which makes both toString and buildFunctionCall
     * reflect that.
     */
    private val methodName = method?.name

    fun buildCommand(vararg params: Any?) = method?.invoke(*params)
    fun runCommand(params: Array<out Any?>, timeout: Int = 1000): Single<String> {
        // A missing method is reported as an error Single instead of a thrown exception, so
        // callers handle it in the same chain.
        val command = buildCommand(*params) ?: return Single.error(RuntimeException("Couldn't get command for $this"))
        return AdbWifi(context).runCommand(command, timeout, true).map { ADBServiceList.parseOutput(it) }
    }
    override fun toString() = "$adbService - $methodName"
    /**
     * Mirrors the parsing above: a String is quoted, so "abc" becomes "\"abc\"" and parses back to
     * "abc". Numbers use toString and come back as Strings. Returns null when there is no method
     * name.
     */
    fun buildFunctionCall(vararg params: Any): String? {
        val methodName = this.methodName ?: return null
        return FunctionArgs(
            methodName,
            component,
            params
                .map { arg ->
                    when (arg) {
                        is String -> "\"$arg\""
                        is Boolean -> if (arg) "true" else "false"
                        else -> arg.toString()
                    }
                }
                .toTypedArray()
        ).toString()
    }
}
