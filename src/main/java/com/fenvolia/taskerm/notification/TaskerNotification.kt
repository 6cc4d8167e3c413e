/*
 * A TaskerNotification collects mutable fields that build() turns into a platform Notification,
 * and show() wraps build and NotificationManager.notify in a Single, so nothing is posted until it
 * is subscribed. The posted id comes from the tag, which lets a later notification with that tag
 * replace it. The companion posts info and warning notifications on their own channels and cancels
 * notifications found among the app's active ones.
 */
package com.fenvolia.taskerm.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.service.notification.StatusBarNotification
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.preferences.getPreferenceBoolean
import com.fenvolia.taskerm.util.defaultIcon
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.delay
import net.ixletro.android.taskerm.R

/** A notification's small icon: a drawable resource of the app or a bitmap. */
sealed class NotificationIcon
class NotificationIconResource(val resId: Int) : NotificationIcon()
class NotificationIconBitmap(val bitmap: Bitmap) : NotificationIcon()

/** The group a notification belongs to, and whether it is that group's summary. */
class NotificationGroup @JvmOverloads constructor(val key: String, val isSummary: Boolean = false, val alertBehavior: Int = Notification.GROUP_ALERT_ALL)

/**
 * Tests the FLAG_GROUP_SUMMARY bit; clearEmptyGroups uses it to find summaries.
 */
fun isGroupSummary(notification: StatusBarNotification): Boolean =
    notification.notification.flags and Notification.FLAG_GROUP_SUMMARY != 0

/** Whether notifications with the same title are put in one group by themselves (on by default). */
fun shouldAutoGroup(context: Context): Boolean = context.getPreferenceBoolean("notificationAutoGroup", true, DialogRunner.getPreferencesSettings(context))

/**
 * One notification of the app, posted under its tag (or a new id when it has none) so that a
 * later one with the same tag replaces it.
 */
class TaskerNotification @JvmOverloads constructor(
    val context: Context,
    var title: String? = null,
    var text: String? = null,
    var autoCancel: Boolean = true,
    var icon: NotificationIcon = NotificationIconResource(defaultIcon(context)),
    var tag: String? = null,
    var contentAction: NotificationConfig? = null,
    var ongoing: Boolean = false,
    var silent: Boolean = false,
    button: NotificationButton? = null,
    var channel: NotificationChannelInfo = defaultChannel,
    var group: NotificationGroup? = null
) {
    // Starts with the constructor's single button, if any; more may be added before build, which
    // adds them as actions in list order.
    val buttons = mutableListOf<NotificationButton>().apply { button?.let { add(it) } }
    var subText: String? = null
    // Off by default, so the time stays hidden even when timestamp is set.
    var showTimestamp = false
    var timestamp: Long? = null

    // Read anew each time: a tag gives tag.hashCode(), the same value cancel(context, tag) uses,
    // so another notification with that tag replaces this one. Without a tag, identityHashCode
    // ties the id to this object, so showing it twice updates one notification while a new
    // instance posts another.
    val id: Int get() = tag?.hashCode() ?: System.identityHashCode(this)

    fun build(): Notification {
        // From API 26 getChannel registers the channel if the system lacks it, so the builder
        // never names a missing channel.
        val builder = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(context, channel.getChannel(context).id)
        else Notification.Builder(context)
        when (val icon = icon) {
            is NotificationIconResource -> builder.setSmallIcon(icon.resId)
            is NotificationIconBitmap -> builder.setSmallIcon(Icon.createWithBitmap(icon.bitmap))
        }
        title?.let { builder.setContentTitle(it) }
        text?.let {
            builder.setContentText(it)
            builder.setStyle(Notification.BigTextStyle().bigText(it))
        }
        subText?.let { builder.setSubText(it) }
        builder.setAutoCancel(autoCancel)
        builder.setOngoing(ongoing)
        // Silent alerts only on the first post and drops the sound; from API 26 the channel's
        // sound applies instead.
        builder.setOnlyAlertOnce(silent)
        if (silent) builder.setSound(null)
        builder.setShowWhen(showTimestamp)
        timestamp?.let { builder.setWhen(it) }
        contentAction?.let { builder.setContentIntent(it.pendingIntent) }
        buttons.forEach { builder.addAction(it.toAction(context)) }
        group?.let {
            builder.setGroup(it.key)
            builder.setGroupSummary(it.isSummary)
            if (Build.VERSION.SDK_INT >= 26) builder.setGroupAlertBehavior(it.alertBehavior)
        }
        return builder.build()
    }

    /** Posts the notification when subscribed and gives it. */
    fun show(): Single<Notification> = Single.fromCallable { build() }
        .doOnSuccess { manager(context).notify(tag, id, it) }

    companion object {
        val defaultChannel = NotificationChannelInfo("tasker_notifications", "Notifications", "General notifications of the app")
        val warningsChannel = NotificationChannelInfo("warnings", "Warnings", "Notifications about general warnings of the app", NotificationManager.IMPORTANCE_HIGH)
        val infoChannel = NotificationChannelInfo("info", "Information", "Notifications that tell about something the app did", NotificationManager.IMPORTANCE_LOW)

        private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Lists only notifications this app posted.
         */
        @JvmStatic
        fun getActiveNotifications(context: Context): List<StatusBarNotification> =
            manager(context).activeNotifications.toList()

        @JvmStatic
        fun getTitle(notification: Notification?): String? =
            notification?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

        /** Waits until no notification with this id is shown, or the timeout is over. */
        suspend fun waitForNotificationRemoved(context: Context, id: Int, timeoutMs: Long) {
            // Polls every 100 ms and returns at once for a timeout of zero or less; only the id is
            // compared, not the tag.
            val end = System.currentTimeMillis() + timeoutMs
            while (System.currentTimeMillis() < end && getActiveNotifications(context).any { it.id == id }) {
                delay(100)
            }
        }

        /** Cancels group summaries whose group has no other notification left. */
        @JvmStatic
        fun clearEmptyGroups(context: Context) {
            val active = getActiveNotifications(context)
            // A summary is cancelled only when no other active notification shares its group key:
            // summary S with child C in group g stays, and once C is gone S is cancelled.
            active.filter { isGroupSummary(it) && it.notification.group != null }
                .filter { summary -> active.none { it !== summary && it.notification.group == summary.notification.group } }
                .forEach { manager(context).cancel(it.tag, it.id) }
        }

        @JvmStatic
        fun cancelById(context: Context, id: Int) {
            // One id may be shown under several tags, so each is cancelled with its own tag; with
            // none shown, cancel(id) covers an untagged one.
            val shown = getActiveNotifications(context).filter { it.id == id }
            if (shown.isEmpty()) manager(context).cancel(id)
            shown.forEach { manager(context).cancel(it.tag, it.id) }
        }

        @JvmStatic
        fun cancel(context: Context, tag: String) = manager(context).cancel(tag, tag.hashCode())

        /**
         * configure runs on the new notification before show; nothing is posted until the
         * Completable is subscribed.
         */
        @JvmStatic
        @JvmOverloads
        fun notifyInfo(context: Context, tag: String, title: String, text: String, configure: TaskerNotification.() -> Unit = {}): Completable =
            TaskerNotification(context, title, text, tag = tag, channel = infoChannel).apply(configure).show().ignoreElement()

        /**
         * Completes without building anything when shouldShowWarning is false; otherwise tag is
         * both the button's preference key and its notification id string.
         */
        @JvmStatic
        @JvmOverloads
        fun notifyWarning(context: Context, tag: String, title: String, text: String, configure: TaskerNotification.() -> Unit = {}): Completable =
            if (!NotificationInfo2.shouldShowWarning(context, tag)) Completable.complete()
            else TaskerNotification(context, title, text, tag = tag, channel = warningsChannel,
                button = NotificationButtonAction(context, context.getString(R.string.button_label_stop_reminding), tag, true, tag)).apply(configure).show().ignoreElement()
    }
}

/** The name ServiceHelper uses for a notification's group. */
typealias NotificationGroupInfo = NotificationGroup
