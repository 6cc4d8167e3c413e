/*
 * Runs shell commands over an ADB connection to a host and port (localhost and the configured port
 * by default), authenticated with a key pair kept in two files, and returns the output as RxJava
 * Singles. execute does the work: it blocks on a prerequisite check, may switch the global
 * adb_enabled setting on, opens a "shell:" stream, writes the command and reads until the shell
 * prompt comes back, the stream closes or the timeout fires. finishCommon runs on every exit path
 * to possibly switch debugging back off and to close the streams. A companion-level
 * cachedAvailable flag is shared by all instances: successful output sets it, and connection
 * failures clear it.
 */
package com.fenvolia.taskerm.adb

import android.content.Context
import com.fenvolia.taskerm.rx.getInBackground
import com.fenvolia.taskerm.rx.isMainThread
import com.fenvolia.taskerm.rx.retryWithDelay
import com.fenvolia.taskerm.rx.toSingleInBackground
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import com.fenvolia.taskerm.securesettings.SettingsKey
import com.fenvolia.taskerm.securesettings.getSettingValue
import com.fenvolia.taskerm.securesettings.writeSetting
import com.fenvolia.taskerm.settings.getAdbWifiPort
import com.fenvolia.taskerm.util.checkPrerequisite
import com.fenvolia.taskerm.util.getFile
import com.fenvolia.taskerm.util.isOneOf
import com.fenvolia.taskerm.util.remove
import com.fenvolia.taskerm.util.sleepMillis
import com.fenvolia.taskerm.util.toBase64
import com.tananaev.adblib.*
import io.reactivex.Single
import io.reactivex.functions.Function
import net.ixletro.android.taskerm.TaskerLog
import java.io.File
import java.io.OutputStream
import java.net.ConnectException
import java.net.Socket
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class AdbWifi(val context: Context) {
    private val publicKey: File by lazy { context.getFile("pub.key") }
    private val privateKey: File by lazy { context.getFile("priv.key") }

    private val base64: AdbBase64 by lazy {
        AdbBase64 { it.toBase64() }
    }

    /**
     * Loads the key pair only when both files exist and parse; otherwise it generates a new pair
     * and saves it over both files. Being lazy, this file work happens on the first connection in
     * each instance, not at construction.
     */
    private val crypto: AdbCrypto by lazy {
        val existing = if (!publicKey.exists() || !privateKey.exists()) null
        else {
            try {
                AdbCrypto.loadAdbKeyPair(
                    base64,
                    privateKey,
                    publicKey
                )
            } catch (e: Throwable) {
                logMessage("Couldn't read adb crypto from file", e)
                null
            }
        }

        existing?.also {
            logMessage("Loaded existing adb crypto key pair")
        } ?: AdbCrypto.generateAdbKeyPair(base64).also {
            it.saveAdbKeyPair(privateKey, publicKey)
            logMessage("Generated new adb crypto key pair")
        }
    }


    /**
     * Every message goes through TaskerLog.e, including success notes such as loading or
     * generating keys.
     */
    fun logMessage(
        message: String,
        e: Throwable? = null
    ) {
        TaskerLog.e("ADBWifi", message, e)
    }

    open class HostPort(val ip: String, val port: Int)
    /**
     * Decides which adb_enabled changes toggleDebugging may write: Always allows both, OnlyEnable
     * only 0→1, OnlyDisable only 1→0, and Never skips the setting entirely.
     */
    enum class DebugToggleMode {
        Always, Never, OnlyEnable, OnlyDisable
    }

    class CommandArgs(
        ip: String,
        port: Int,
        val command: String,
        val timeout: Int? = 1000,
        val enableDebugging: Boolean = false,
        val toggleDebuggingIfNeeded: DebugToggleMode = DebugToggleMode.Never,
        val charsetName: String? = null,
        val stream: OutputStream? = null,
        val callback: ((Any) -> Unit)? = null
    ) : HostPort(ip, port) {
        /**
         * Maps the Boolean flag to Always when true and Never when false, for callers that don't
         * need the finer modes.
         */
        constructor(
            ip: String,
            port: Int,
            command: String,
            timeout: Int? = 1000,
            enableDebugging: Boolean = false,
            toggleDebugging: Boolean = false,
            charsetName: String? = null,
            stream: OutputStream? = null,
            callback: ((Any) -> Unit)? = null
        ) : this(ip, port, command, timeout, enableDebugging, if (toggleDebugging) DebugToggleMode.Always else DebugToggleMode.Never, charsetName, stream, callback)
    }

    /**
     * Thrown when the socket connect fails with ConnectException or opening the shell stream
     * fails.
     */
    class AdbUnavailableException : RuntimeException("Can't connect to ADB Wifi. Check here: https://docs.example/userguide/en/help/ah_adb_wifi.html")

    /**
     * True only if the "test" command's Single succeeds, because runCommandForResult maps any
     * error to false.
     */
    fun checkAvailable(): Single<Boolean> = runCommandForResult("test")

    /**
     * Order of checks: the cached flag first, then an optimistic true on the main thread so no
     * blocking probe runs there, and only on other threads a blocking "test" probe.
     */
    fun isAdbWifiAvailable(): Boolean = cachedAvailable?.also {
        TaskerLog.log("ADBWifi", "isAdbWifiAvailableWithCacheIfNeeded with cache: $it")
    } ?:if (isMainThread()) {
        (true).also {
            TaskerLog.log("ADBWifi", "isAdbWifiAvailableWithCacheIfNeeded ui thread: $it")
        }
    } else {
        val available = runCommandForResult("test").blockingGet()
        available.also {
            TaskerLog.log("ADBWifi", "isAdbWifiAvailableWithCacheIfNeeded no cache: $it")
        }
    }

    fun runCommandForResult(
        command: String,
        timeout: Int = 1000
    ): Single<Boolean> = try {
        // The catch covers exceptions thrown while the Single is being built; onErrorResumeNext
        // covers errors raised after subscription.
        runCommand(command, timeout).map { true }.onErrorResumeNext(Function { Single.just(false) })
    } catch (e: Throwable) {
        Single.just(false)
    }

    fun runCommandLines(
        command: String,
        timeout: Int = 1000,
        enableDebugging: Boolean = false,
        port: Int = context.getAdbWifiPort(),
        host: String = "localhost",
        toggleDebugging: Boolean = false,
    ): Single<List<String>> = runCommand(command, timeout, enableDebugging, port, host, toggleDebugging).map {
            // Empty output still gives a one-element list holding an empty string.
            it.split("\n")
        }

    fun getSetHomeCommandSettingKey() = SettingsKey(SecureSettingType.Global, "adb_enabled", false)

    fun runCommand(
        command: String,
        timeout: Int = 1000,
        enableDebugging: Boolean = false,
        port: Int = context.getAdbWifiPort(),
        host: String = "localhost",
        toggleDebugging: Boolean = false,
    ): Single<String> = this.execute(CommandArgs(host, port, command, timeout, enableDebugging, toggleDebugging))

    fun execute(args: CommandArgs): Single<String> {
        var connection: AdbConnection? = null
        var stream: AdbStream? = null

        // The receiver, "1" or "0", is the target value. For example, with OnlyEnable and current
        // "0", "1" is written; the later "0" call meets current "1", where allowDisable is false,
        // so debugging stays on. Passing enable=true allows disabling in any mode except Never.
        fun String.toggleDebugging(enable: Boolean = false) {
            val toggleDebugging = args.toggleDebuggingIfNeeded
            if (toggleDebugging == DebugToggleMode.Never)
                return

            val enableDebuggingValue = this == "1"
            val currentEnableDebuggingValue = context.getSettingValue(getSetHomeCommandSettingKey()).blockingGet() == "1"
            if (enableDebuggingValue == currentEnableDebuggingValue)
                return
            else if(enableDebuggingValue && !currentEnableDebuggingValue) {
                val allowEnable = toggleDebugging.isOneOf(DebugToggleMode.Always, DebugToggleMode.OnlyEnable)
                if(!allowEnable)
                    return
            } else if (!enableDebuggingValue && currentEnableDebuggingValue) {
                val allowDisable = enable || toggleDebugging.isOneOf(DebugToggleMode.Always, DebugToggleMode.OnlyDisable)
                if(!allowDisable)
                    return
            }


            // Blocks on the write and then pauses 250 ms before anything else runs.
            context.writeSetting(SecureSettingWrite(getSetHomeCommandSettingKey(), this)).blockingGet()
            sleepMillis(250)

            // Only after turning debugging on does it probe with "test", each probe limited to 2
            // seconds. A false result throws so that retryWithDelay(3, 1, SECONDS) tries again.
            // The probe runs with mode Never, so it doesn't toggle again.
            if(enableDebuggingValue) {
                getInBackground {
                    checkAvailable().timeout(2, TimeUnit.SECONDS).map {
                        if (!it)
                            throw RuntimeException("Can't enable debugging")
                        else
                            it
                    }
                }.retryWithDelay(3, 1, TimeUnit.SECONDS).blockingGet()
            }
        }

        // Can run several times per command, from the read loop and from both doFinally blocks.
        // Every step swallows its exceptions, so cleanup never raises an error.
        fun finishCommon(success: Boolean) {
            try {
                "0".toggleDebugging(success)
            } catch (e: Throwable) {
            }
            try {
                stream?.close()
                connection?.close()
                args.stream?.close()
            } catch (e: Throwable) {
            }
        }
        // Hands the caller an object, typed only as Any, whose finish ends the session. It is
        // called synchronously, before the background work is subscribed.
        args.callback?.invoke(object {
            fun finish(success: Boolean) = finishCommon(success)
        })
        return getInBackground {
            val host = args.ip
            val port = args.port
            val command = args.command
            // blockingGet rethrows a failed check, so the Single errors before any connection is
            // opened.
            context.checkPrerequisite(375)
                .blockingGet()
            "1".toggleDebugging()
            val adbConnection = try {
                // The connection field is set before connect() so that finishCommon can close it
                // even if connect throws.
                AdbConnection.create(Socket(host, port), crypto).also {
                    connection = it
                    it.connect()
                }
            } catch (e: ConnectException) {
                // Clearing the cache makes the next isAdbWifiAvailable call probe again instead of
                // trusting a stale true.
                cachedAvailable = null
                throw AdbUnavailableException()
            }
            val adbStream = try {
                adbConnection.open("shell:").also {
                    stream = it
                }
            } catch (e: Throwable) {
                cachedAvailable = null
                throw AdbUnavailableException()
            }
            logMessage("Running command: $command")
            // The trailing newline makes the shell run the command.
            adbStream.write(command + "\n")
            val builder = StringBuilder()

            // Strips "\r" and the literal text "^@". With enableDebugging it also drops the first
            // two lines and the last line, so lines a,b,c,d,e become c,d. Any call sets
            // cachedAvailable to true, including the timeout fallback.
            val format = {
                var out = synchronized(builder) { builder.toString() }
                    .remove("\r").remove("^@")
                if (args.enableDebugging) out = out
                    .split("\n")
                    .drop(2)
                    .dropLast(1)
                    .joinToString("\n")
                out.also {
                    cachedAvailable = true
                }
            }

            val shellRun = {
                var connectionEndString:String? = null
                try {
                    while (true) {
                        if (adbStream.isClosed) {
                            finishCommon(false)
                            break
                        }
                        val bytes = adbStream.read()
                        // An unknown charset name throws here, and the catch below turns it into
                        // "Error: …" output.
                        val charset = args.charsetName ?: "US-ASCII"
                        val charsetObject = Charset.forName(charset)
                        val string = String(bytes, charsetObject)
                        args.stream?.write(bytes)
                        // With an output stream, text collects in builder only until the prompt is
                        // known; after that the bytes go only to the stream.
                        if (args.stream == null || connectionEndString == null) {
                            synchronized(builder) { builder.append(string) }
                        }
                        if (connectionEndString != null) {
                            if (string.contains(connectionEndString)) {
                                finishCommon(false)
                                break
                            }
                        } else {
                            // The shell prompt taken from the second output line marks the end of the command's output
                            if (builder.count { it == '\n' } >= 2) {
                                // Example: if the second line is "device:/ $ test",
                                // substringBefore gives "device", so the end marker becomes
                                // "device:/ $".
                                connectionEndString = builder.toString()
                                    .split("\n")[1]
                                    .remove("^@")
                                    .substringBefore(":/") + ":/ $"
                                // Ends at once if the chunk that finished the second line already
                                // holds the marker preceded by "|".
                                if (string.contains("|$connectionEndString")) {
                                    finishCommon(false)
                                    break
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any read error replaces the collected output with its message.
                    // finishCommon(true) then permits disabling debugging whatever the mode
                    // allows.
                    synchronized(builder) {
                        builder.clear()
                        builder.append("Error: " + e.message)
                    }
                    finishCommon(true)
                }
                format()
            }

            // A null timeout means no limit. On timeout or error, onErrorResumeNext returns
            // format() of whatever was collected, so the caller gets partial output instead of an
            // error.
            val single = shellRun.toSingleInBackground()
            (args.timeout?.let { timeout ->
                single.timeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            } ?: single)
                .onErrorResumeNext(
                    Function {
                        Single.just(format())
                    }
                )
                .doFinally {
                    finishCommon(false)
                }
        }.doFinally {
            finishCommon(false)
        }
    }

    companion object {
        /**
         * Builds a fresh instance on each call, so the key files are read again for each instance.
         */
        fun checkAvailable(context: Context): Single<Boolean> {
            return AdbWifi(context).checkAvailable()
        }

        /**
         * The blocking check is deferred until subscription and runs on the subscribing thread.
         */
        fun isAvailable(context: Context): Single<Boolean> = Single.fromCallable { isAdbWifiAvailable(context) }

        fun isAdbWifiAvailable(context: Context): Boolean {
            return AdbWifi(context).isAdbWifiAvailable()
        }

        /**
         * Example: package "a.b" and class ".Main" give: cmd package set-home-activity
         * "a.b/.Main".
         */
        fun buildSetHomeCommand(
            packageName: String,
            className: String
        ) = "cmd package set-home-activity \"$packageName/${className}\""

        /**
         * null means unknown, which forces a probe off the main thread.
         */
        private var cachedAvailable: Boolean? = null
    }
}
