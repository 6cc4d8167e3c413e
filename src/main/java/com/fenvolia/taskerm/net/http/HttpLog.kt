package com.fenvolia.taskerm.net.http

import android.content.Context
import com.fenvolia.taskerm.notification.NotificationInfo2
import net.ixletro.android.taskerm.TaskerLog

/** The log of Tasker's HTTP server, and its notifications about errors the user has to fix. */
object HttpLog {
    private const val TAG = "HttpServer"

    @JvmStatic
    @JvmOverloads
    fun log(message: String, throwable: Throwable? = null) {
        if (throwable == null) TaskerLog.debug(TAG, message) else TaskerLog.debug(TAG, message, throwable)
    }

    /** A notification with the given title and text; idString keeps one notification per problem. */
    @JvmStatic
    fun showNotification(context: Context, title: String, text: String, idString: String) {
        log("$title: $text")
        NotificationInfo2(context, title = title, text = text, idString = idString).notify().subscribe({}, { log("Couldn't show notification", it) })
    }
}
