/*
 * Turns throwables into text and user-facing output: stack-trace strings, crash-report title and
 * text, toasts, and high-importance notifications for bug reports and for errors whose stack holds
 * frames from the bsh. package. allCauses walks a cause chain and underlies hasBeanshellFrame,
 * hasTimeoutCause, joinCauseMessages and the DeadObjectException check. createCrashReport builds
 * the text that showBugReport posts, and handle simply delegates to notifyJavaCodeError. Both
 * notification paths call blockingGet on notify(), so the calling thread waits for posting to
 * finish. The last helpers map settings SecurityExceptions and Google ApiException status codes to
 * user messages.
 */
@file:JvmName("ErrorReporter")

package com.fenvolia.taskerm.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.DeadObjectException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ApiException
import com.fenvolia.taskerm.notification.ButtonActions
import com.fenvolia.taskerm.notification.NotificationChannelInfo
import com.fenvolia.taskerm.notification.NotificationDrawableIcon
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.notification.NotificationIntentConfig
import com.fenvolia.taskerm.notification.ReportTextNotificationConfig
import com.fenvolia.taskerm.notification.ShowTextNotificationConfig
import com.fenvolia.taskerm.rx.runOnMainThread
import com.fenvolia.taskerm.securesettings.SettingsException
import com.fenvolia.taskerm.securesettings.SettingsWriteException
import io.reactivex.Single
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.TimeoutException
import net.ixletro.android.taskerm.R

/**
 * Tries three sources in turn, each used only when the one before yields null: the full printed
 * stack trace, then the message alone, then a fixed text.
 */
fun describeThrowable(e: Throwable): String {
    return runSafely {
        val sw = StringWriter()
        e.printStackTrace(PrintWriter(sw))
        sw.toString()
    } ?: runSafely { e.message }
    ?: "Unknown Error"
}

/**
 * The title is the app name plus the throwable's toString (class and message). The text is a
 * fill-in template for the user, then device info, the stack trace and extraText, separated by
 * blank lines.
 */
fun createCrashReport(
    e: Throwable,
    context: Context,
    extraText: String
) = TitleAndText(
    "${context.appName} - $e",
    "This happened when I:\nI can always reproduce it: yes/no\n\n${context.deviceInfo}" +
            "\n\n${describeThrowable(e)}" +
            "\n\n$extraText" +
            "\n"
)

@SuppressLint("CheckResult")
@TargetApi(24)
fun showBugReport(e: Throwable, context: Context, extraText: String) {
    if (context.shouldSkipReport) return

    // When the flag is on, a DeadObjectException anywhere in the chain suppresses the report, e.g.
    // a RuntimeException whose cause is a DeadObjectException.
    if (SdkVersion.RuntimeFlags.isEnabled && allCauses(e).any { it is DeadObjectException }) {
        return
    }

    val titleAndText = createCrashReport(e, context, extraText)
    // The message becomes the notification's idString, so errors with equal messages share an id,
    // and a throwable without a message gives a null id.
    val notificationId = e.message
    // Tapping opens the report text. The single button uploads the same text as crashreport.txt to
    // Google Drive.
    NotificationInfo2(
        context,
        title = "${context.appName} Error",
        text = "Please click to report error to developer",
        idString = notificationId,
        channelInfo = NotificationChannelInfo(
            "bugreport",
            "Bug Reports",
            "Notifications for when an unexpected error occurred in Tasker and the user should report it to the developer.",
            NotificationManager.IMPORTANCE_HIGH,
            Color.RED
        ),
        statusBarIcon = NotificationDrawableIcon(
            R.drawable.mw_action_bug_report
        ),
        contentIntent = ReportTextNotificationConfig(
            context,
            titleAndText.title,
            titleAndText.text
        ),
        buttonActions = ButtonActions(
            NotificationIntentConfig(
                context,
                NotificationActionUploadTitleAndTextToGoogleDrive(
                    titleAndText.text,
                    "crashreport.txt",
                    titleAndText.title
                ),
                context.getString(R.string.send_report_to_google_drive)
            )
        )
    ).notify().blockingGet()
}

/**
 * The toast runs on the main thread. Nothing is shown when e or its message is null.
 */
fun logThrowableMessage(e: Throwable?, context: Context) {
    runOnMainThread {
        e?.message?.let {
            StringUtils.showToast(it, context)
        }
    }
}

/**
 * True if any throwable in the cause chain has a stack frame whose class name starts with "bsh.".
 */
fun hasBeanshellFrame(e: Throwable): Boolean =
    allCauses(e).any { cause ->
        cause.stackTrace.any { frame -> frame.className.startsWith("bsh.") }
    }

@SuppressLint("CheckResult")
fun notifyJavaCodeError(e: Throwable, context: Context): Boolean {
    // Returns false without posting anything. The true result is reached only after the
    // notification has been posted.
    if (!hasBeanshellFrame(e)) return false

    val title = context.getString(R.string.java_code_action_error)
    // Every cause's message joined by " - ", followed by the full stack trace.
    val text = joinCauseMessages(e) + "\n" + describeThrowable(e)

    NotificationInfo2(
        context,
        title = title,
        text = text,
        statusBarIcon = NotificationDrawableIcon(
            R.drawable.mw_action_bug_report
        ),
        contentIntent = ShowTextNotificationConfig(context, title, text),
        channelInfo = NotificationChannelInfo(
            "javacode_error",
            "Java Code Errors",
            "Notifications for when an unexpected error occurred in one of your Java Code actions",
            NotificationManager.IMPORTANCE_HIGH,
            Color.RED
        )
    ).notify().blockingGet()
    return true
}

fun hasTimeoutCause(e: Throwable): Boolean =
    allCauses(e).any { it is TimeoutException }

fun allCauses(e: Throwable?): Sequence<Throwable> = sequence {
    // identity set stops the walk when a cause chain loops back on itself
    val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
    var e: Throwable? = e
    // add returns false for an instance already yielded, which ends the walk. For example, A
    // caused by B caused by A yields A and B only. A null start yields an empty sequence.
    while (e != null && seen.add(e)) {
        yield(e)
        e = e.cause
    }
}

/**
 * RuntimeException("a") caused by IOException("b") gives "a - b". A cause with no message adds the
 * text "null".
 */
fun joinCauseMessages(e: Throwable?) = allCauses(e)
    .map { it.message }
    .joinToString(" - ")

/**
 * Both outcomes are returned as failed Singles rather than thrown. The write-permission exception
 * is chosen only when the message mentions WRITE_SECURE_SETTINGS.
 */
fun secureSettingError(e: SecurityException): Single<Boolean> =
    if (isTrue(e.message?.contains("WRITE_SECURE_SETTINGS")))
        Single.error(SettingsWriteException("This is a Secure Setting which needs special permissions. Look in the help page for this action for info on how to enable."))
    else
        Single.error(SettingsException("Can't change setting on this device. Look in the help page for this action for info on how to enable."))

/**
 * Each known status code has fixed text. Any other code gives a generic message that includes the
 * numeric code.
 */
fun googleErrorMessage(r: ApiException) = when (r.statusCode) {
    CommonStatusCodes.DEVELOPER_ERROR -> "The application is misconfigured. Please contact developer."
    CommonStatusCodes.INTERNAL_ERROR -> "An internal error occurred. Please try again."
    CommonStatusCodes.INTERRUPTED -> "Call was interrupted. Please try again."
    CommonStatusCodes.SIGN_IN_REQUIRED -> "Sign in required."
    CommonStatusCodes.RESOLUTION_REQUIRED -> "Error resolution required. Check notifications."
    CommonStatusCodes.NETWORK_ERROR -> "Network error. Check if you have a valid connection."
    CommonStatusCodes.ERROR -> "The operation failed with no more detailed information."
    CommonStatusCodes.TIMEOUT -> "Time out"
    CommonStatusCodes.CANCELED -> "The result was canceled"
    CommonStatusCodes.API_NOT_CONNECTED -> "API Not Connected"
    else -> "Unknown Google Error (code ${r.statusCode})"
}

/**
 * Handles an error that reached no subscriber. Only Java Code errors are handled (with their
 * notification); false means the caller should log it as unhandled.
 */
fun handle(e: Throwable, context: Context): Boolean = notifyJavaCodeError(e, context)

/** Logs the error and shows its message. */
fun report(e: Throwable, context: Context) {
    // The log gets the full stack trace text, while the toast that follows shows only the message.
    net.ixletro.android.taskerm.TaskerLog.error("ErrorReporter", describeThrowable(e), e)
    logThrowableMessage(e, context)
}
