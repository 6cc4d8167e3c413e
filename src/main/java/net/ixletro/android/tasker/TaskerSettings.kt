package net.ixletro.android.tasker

import android.content.Context
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.toJson
import io.reactivex.Single

/** Input of toggleBluetooth: on or off. */
class InputToggleBluetooth(val on: Boolean)

/** Input of runShell: the command, how long it may take, and whether it runs as root and in the global mount namespace. */
class InputRunShell(val command: String, val timeoutMillis: Long, val useRoot: Boolean, val globalNamespace: Boolean)

/** What runShell gives on success: the command's standard output. */
class OutputRunShell(val output: String?)

/**
 * The Tasker Settings app: a companion that does what newer Android versions keep from a normal
 * app (toggling Bluetooth, running shell commands). Each function runs in its service through
 * runExternalTasker, with the input as JSON in the intent; its output comes back as the reply's
 * payload.
 */
object TaskerSettings {
    const val PACKAGE_NAME = "com.examplevendor.taskersettings"
    const val EXTRA_INPUT_JSON = "$PACKAGE_NAME.EXTRA_INPUT_JSON"

    private fun run(context: Context, functionalityName: String, purpose: String, serviceName: String, input: Any, timeoutSeconds: Long, payloadClass: Class<*>? = null): Single<SimpleResult> =
        ExternalTaskerKt.runExternalTasker(ExternalAppRequest(
            context, "Tasker Settings", functionalityName, purpose, PACKAGE_NAME, "$PACKAGE_NAME.$serviceName",
            AppSource.GooglePlay, 1, true, timeoutSeconds, "Tasker Settings needed to $purpose", payloadClass,
            { it.putExtra(EXTRA_INPUT_JSON, input.toJson()) }
        ))

    @JvmStatic
    fun toggleBluetooth(context: Context, input: InputToggleBluetooth): Single<SimpleResult> =
        run(context, "Toggle Bluetooth", "toggle Bluetooth", "ServiceToggleBluetooth", input, 30)

    @JvmStatic
    fun runShell(context: Context, input: InputRunShell): Single<SimpleResult> =
        run(context, "Run Shell", "run shell commands", "ServiceRunShell", input, maxOf(1, input.timeoutMillis / 1000), OutputRunShell::class.java)
}
