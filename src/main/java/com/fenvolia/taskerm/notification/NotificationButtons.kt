package com.fenvolia.taskerm.notification

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.provider.Settings
import com.fenvolia.taskerm.genericaction.GenericActionEditTask
import com.fenvolia.taskerm.util.defaultIcon

/** A button on a notification: its label, icon and what a tap does. */
interface NotificationButton {
    fun toAction(context: Context): Notification.Action
}

/** A button that does what the config does, labelled with the config's label. */
open class NotificationButtonForConfig(private val config: NotificationIntentConfig) : NotificationButton {
    override fun toAction(context: Context): Notification.Action = Notification.Action.Builder(
        Icon.createWithResource(context, config.iconResId ?: defaultIcon(context)),
        config.label ?: "",
        config.pendingIntent
    ).build()
}

/** Opens a task in the editor, found by its id or else by its name. */
class NotificationButtonOpenTask(context: Context, label: String, iconResId: Int?, taskName: String?, taskId: Int?) :
    NotificationButtonForConfig(NotificationIntentConfig(context, GenericActionEditTask(label, taskName, null, taskId), label, iconResId))

/** Opens the system settings of one of the app's notification channels. */
class NotificationButtonChannelSettings(context: Context, channelId: String) :
    NotificationButtonForConfig(
        NotificationIntentConfig(
            context,
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId),
            "Notification Settings", null, null, null
        )
    )
