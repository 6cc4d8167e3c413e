package com.fenvolia.taskerm.util

import android.content.Context
import java.io.File
import net.ixletro.android.taskerm.TaskerLog

/** Shows this text to the user as a toast (from any thread). */
fun String.showMessage(context: Context) = StringUtils.showMessage(this, context)

/** Shows this text as a toast and writes it to the app's log as an error. */
fun String.showError(context: Context) {
    TaskerLog.error("Error", this)
    StringUtils.showMessage(this, context)
}

/** Opens the email chooser with a message to support, with the files attached. */
fun emailFiles(context: Context, subject: String, text: String, vararg files: File) {
    context.startActivity(createSupportEmailIntent(context, subject, text, arrayOf(*files)))
}
