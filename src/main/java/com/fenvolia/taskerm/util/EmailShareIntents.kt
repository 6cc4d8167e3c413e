package com.fenvolia.taskerm.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import net.ixletro.android.taskerm.R

fun createSupportEmailIntent(context: Context, title: String, text: String, files: Array<File>?) =
    createEmailIntent(context, "support@mail.example", title, text, true, files)

@Suppress("SpellCheckingInspection")
fun createEmailIntent(
    context: Context,
    email: String?,
    subject: String?,
    text: String?,
    addMailTo: Boolean = true,
    files: Array<File>? = null
): Intent {
    val files1 = files?.asList()
    // Without files this is a single-item send. With files, each file becomes a Uri attached under
    // EXTRA_STREAM.
    var intent: Intent = if (files1.isNullOrEmpty()) Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
    } else Intent(Intent.ACTION_SEND_MULTIPLE).apply {
        putParcelableArrayListExtra(
            Intent.EXTRA_STREAM,
            ArrayList(files1.map {
                it.getUri(context, intent = this)
            })
        )
    }
    intent.apply {
        // Replaces the text/plain set above, so both variants end up as message/rfc822.
        type = "message/rfc822"
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(
            Intent.EXTRA_EMAIL, arrayOf(
                email
            )
        )
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    if (addMailTo)
        intent = intent.addChooser(context, "Choose app to send email with", true,
            Intent(Intent.ACTION_SENDTO).apply {
                type = "text/plain"
                // A null address gives a bare mailto URI.
                data = Uri.fromParts(
                    "mailto", email ?: "", null
                )
            }
        )
    // Set again because intent may now be the one returned by addChooser, and starting from a
    // non-Activity context needs a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return intent
}

fun createShareIntent(context: Context, args: ShareArgs): Intent {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, args.subject)
        putExtra(Intent.EXTRA_TEXT, args.text)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    // The chooser itself needs FLAG_ACTIVITY_NEW_TASK to start from a non-Activity context.
    // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
    return Intent.createChooser(intent, args.chooserTitle.getString(context)).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    }
}

/** A text to share, with an optional subject, and the title of the app chooser shown for it. */
class ShareArgs(val text: String, val subject: String? = null, val chooserTitle: Int = R.string.share_with)

/** A content uri for this file from ShareFileProvider; intent, when given, is allowed to read it. */
fun File.getUri(context: Context, intent: Intent? = null): Uri {
    intent?.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    return ShareFileProvider.getUri(context, this)
}

/**
 * Wraps this intent in an app chooser titled title; initialIntents are offered first (for example
 * a mailto intent, so email apps are listed), and excludeFromRecents keeps the chooser out of recents.
 */
fun Intent.addChooser(context: Context, title: String, excludeFromRecents: Boolean, vararg initialIntents: Intent): Intent =
    Intent.createChooser(this, title).apply {
        if (initialIntents.isNotEmpty()) putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)
        if (excludeFromRecents) addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
