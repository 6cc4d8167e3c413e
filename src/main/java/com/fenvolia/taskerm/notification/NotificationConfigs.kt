package com.fenvolia.taskerm.notification

import android.content.Context
import android.content.Intent
import com.fenvolia.taskerm.genericaction.GenericAction
import com.fenvolia.taskerm.genericaction.GenericActionSendEmailToSupport
import com.fenvolia.taskerm.genericaction.GenericActionShowOkCopyTextDialog

/** Starts an activity with the given intent. */
open class ActivityNotificationConfig(context: Context, intent: Intent) : NotificationIntentConfig(context, intent)

/** Runs a generic action; the label names it when used as a button. */
open class GenericActionNotificationConfig @JvmOverloads constructor(context: Context, action: GenericAction<*>, label: String? = null) :
    NotificationIntentConfig(context, action, label)

/** Shows the title and text in a dialog that lets the text be copied. */
open class ShowTextNotificationConfig(context: Context, title: String, text: String) :
    GenericActionNotificationConfig(context, GenericActionShowOkCopyTextDialog(title, text))

/** Opens an email to support with the given subject and text. */
open class MessageNotificationAction(context: Context, subject: String, text: String) :
    GenericActionNotificationConfig(context, GenericActionSendEmailToSupport(subject, text))
