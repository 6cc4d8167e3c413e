package com.fenvolia.taskerm.notification

import android.content.Context
import android.content.Intent

/** Tapping the notification opens the share sheet to send the report, with title as its subject. */
class ReportTextNotificationConfig(context: Context, title: String, text: String) :
    NotificationIntentConfig(
        context,
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text),
            title
        )
    )
