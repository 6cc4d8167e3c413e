/*
 * Builds Android notifications from its fields and posts or cancels them; the companion adds
 * helpers for warnings, channels and reading the notifications currently shown. createNotification
 * configures a Notification.Builder inside fromCallableInBackground, and notify posts the built
 * notification when that source succeeds. Posting and cancelling both use the lazily fixed id,
 * taken from the hash of idString or otherwise from a counter kept in PreferenceStore. Warnings go
 * through notifyWarningAsync, which checks a boolean preference named by the warning key before
 * building anything.
 */
package com.fenvolia.taskerm.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.service.notification.StatusBarNotification
import com.fenvolia.taskerm.image.getBitmapFromPlugin
import com.fenvolia.taskerm.preferences.PreferenceStore
import com.fenvolia.taskerm.preferences.getPreferenceBoolean
import com.fenvolia.taskerm.preferences.preferencesState
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.getStringFromResource
import com.fenvolia.taskerm.util.getTime
import com.fenvolia.taskerm.util.isXiaomiDevice
import com.fenvolia.taskerm.util.SdkVersion
import io.reactivex.Completable
import kotlinx.coroutines.delay
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerLog

/**
 * idString defaults to the group name, so notifications in the same group with no explicit
 * idString get the same id and replace each other.
 */
class NotificationInfo2 @JvmOverloads constructor(
    val context: Context,
    var title: String = context.getString(R.string.app_name),
    var text: CharSequence? = null,
    val bigContentTitle: String? = null,
    val summaryText: String? = null,
    var subText: String? = null,
    var autoCancel: Boolean = true,
    var statusBarIcon: IconSource = NotificationDrawableIcon(ContextUtils.getDefaultNotificationIcon(context)),
    var groupInfo: GroupInfo? = null,
    var idString: String? = groupInfo?.group,
    val category: String? = null,
    val priority: Int = Notification.PRIORITY_DEFAULT,
    var whenTime: Long = System.currentTimeMillis(),
    var contentIntent: NotificationConfig? = null,
    val onlyAlertOnce: Boolean = true,
    val ongoing: Boolean = false,
    val buttonActions: ButtonActions = ButtonActions(),
    val progress: Int? = null,
    val maxProgress: Int? = null,
    var channelInfo: NotificationChannelInfo = getDefaultChannel(context),
    val largeIcon: IconSource? = null,
    var usesChronometer: Boolean = false,
    val chronometerCountDown: Boolean = false,
    val extras: Bundle? = null,
    val deleteIntent: NotificationConfig? = null
) {
    /**
     * For Java callers that pass Kotlin's default-argument mask: bit i set means argument i
     * (context is 0) takes its default.
     */
    constructor(
        context: Context, title: String?, text: CharSequence?, bigContentTitle: String?, summaryText: String?,
        subText: String?, autoCancel: Boolean, statusBarIcon: IconSource?, groupInfo: GroupInfo?, idString: String?,
        category: String?, priority: Int, whenTime: Long, contentIntent: NotificationConfig?, onlyAlertOnce: Boolean,
        ongoing: Boolean, buttonActions: ButtonActions?, progress: Int?, maxProgress: Int?,
        channelInfo: NotificationChannelInfo?, largeIcon: IconSource?, usesChronometer: Boolean,
        chronometerCountDown: Boolean, extras: Bundle?, deleteIntent: NotificationConfig?, mask: Int, marker: Any?
    ) : this(
        context,
        if (mask and (1 shl 1) != 0) context.getString(R.string.app_name) else title!!,
        if (mask and (1 shl 2) != 0) null else text,
        if (mask and (1 shl 3) != 0) null else bigContentTitle,
        if (mask and (1 shl 4) != 0) null else summaryText,
        if (mask and (1 shl 5) != 0) null else subText,
        if (mask and (1 shl 6) != 0) true else autoCancel,
        if (mask and (1 shl 7) != 0) NotificationDrawableIcon(ContextUtils.getDefaultNotificationIcon(context)) else statusBarIcon!!,
        if (mask and (1 shl 8) != 0) null else groupInfo,
        if (mask and (1 shl 9) != 0) (if (mask and (1 shl 8) != 0) null else groupInfo)?.group else idString,
        if (mask and (1 shl 10) != 0) null else category,
        if (mask and (1 shl 11) != 0) Notification.PRIORITY_DEFAULT else priority,
        if (mask and (1 shl 12) != 0) System.currentTimeMillis() else whenTime,
        if (mask and (1 shl 13) != 0) null else contentIntent,
        if (mask and (1 shl 14) != 0) true else onlyAlertOnce,
        if (mask and (1 shl 15) != 0) false else ongoing,
        if (mask and (1 shl 16) != 0) ButtonActions() else buttonActions!!,
        if (mask and (1 shl 17) != 0) null else progress,
        if (mask and (1 shl 18) != 0) null else maxProgress,
        if (mask and (1 shl 19) != 0) getDefaultChannel(context) else channelInfo!!,
        if (mask and (1 shl 20) != 0) null else largeIcon,
        if (mask and (1 shl 21) != 0) false else usesChronometer,
        if (mask and (1 shl 22) != 0) false else chronometerCountDown,
        if (mask and (1 shl 23) != 0) null else extras,
        if (mask and (1 shl 24) != 0) null else deleteIntent
    )

    /**
     * The manager can be null, since every use goes through ?.; in that case posting and
     * cancelling do nothing.
     */
    private val notificationManager by lazy { context.getNotificationManager() }

    /**
     * Computed on first access and then fixed, so setting idString after that has no effect on the
     * id. The same idString always hashes to the same id, which lets another instance cancel the
     * notification. With no idString, each instance takes the next counter value.
     */
    val id by lazy {
        idString?.hashCode() ?: nextAutoId()
    }

    /**
     * Everything is set on the builder inside the callable, so nothing is built until the returned
     * source runs.
     */
    fun createNotification() = fromCallableInBackground {
        var styleBigText: Notification.BigTextStyle? = null
        Notification.Builder(context).apply {
            setContentTitle(title)
            this@NotificationInfo2.text?.let {
                setContentText(it)
                // Expanded text is only used when the text is longer than 30 characters and the
                // device is not Xiaomi. For example, 31 characters gets BigTextStyle and 30 does
                // not. The summary falls back to subText and the expanded title falls back to
                // title.
                if (it.length > 30 && !isXiaomiDevice) styleBigText = Notification.BigTextStyle()
                    .bigText(it)
                    .setSummaryText(summaryText ?: subText)
                    .setBigContentTitle(bigContentTitle ?: title)
            }
            subText?.let {
                setSubText(it)
            }
            // Bitmap-based small icons need Icon, so they are only applied on Marshmallow or
            // later. On older versions no small icon is set for those sources.
            when (val actualStatusBarIcon = statusBarIcon) {
                is NotificationDrawableIcon -> setSmallIcon(actualStatusBarIcon.resId)
                is BitmapLoaderIcon -> {
                    // blockingGet blocks the building thread until the plugin returns a 128x128
                    // bitmap.
                    if (SdkVersion.isAtLeastMarshmallow()) {
                        setSmallIcon(
                            Icon.createWithBitmap(
                                actualStatusBarIcon.loader.getBitmapFromPlugin(context, 128, 128).blockingGet())
                        )
                    }
                }
                is BitmapIcon -> {
                    if (SdkVersion.isAtLeastMarshmallow()) setSmallIcon(Icon.createWithBitmap(actualStatusBarIcon.bitmap))
                }
            }
            // Resource icons are decoded into bitmaps. Plugin icons are loaded at 256x256, again
            // blocking.
            largeIcon?.let {
                when(it) {
                    is NotificationDrawableIcon -> setLargeIcon(BitmapFactory.decodeResource(context.resources, it.resId))
                    is BitmapLoaderIcon -> setLargeIcon(it.loader.getBitmapFromPlugin(context, 256, 256).blockingGet())
                    is BitmapIcon -> setLargeIcon(it.bitmap)
                }
            }
            setPriority(priority)
            setAutoCancel(autoCancel)
            setWhen(whenTime)

            setUsesChronometer(usesChronometer)
            // The countdown flag is only applied on Nougat or later. Elsewhere the chronometer
            // counts up.
            if (SdkVersion.isAtLeastNougat()) {
                setChronometerCountDown(chronometerCountDown)
            }
            this@NotificationInfo2.extras?.let {
                setExtras(it)
            }

            contentIntent?.let {
                setContentIntent(it.pendingIntent)
            }

            deleteIntent?.let {
                setDeleteIntent(it.pendingIntent)
            }
            setOnlyAlertOnce(onlyAlertOnce)
            setOngoing(ongoing)

            buttonActions.forEach {
                addAction(it.toAction(context))
            }

            val isAtLeastOreo = SdkVersion.isAtLeastOreo()
            // The style is attached only after the actions have been added. It stays null for
            // short text or on Xiaomi devices.
            styleBigText?.let { setStyle(it) }

            groupInfo?.apply {
                setGroup(group)
                setGroupSummary(isSummary)
                // Group alert behavior is only set from Oreo on. Earlier versions get the group
                // and summary flag only.
                if (isAtLeastOreo) {
                    setGroupAlertBehavior(alertBehavior)
                }
            }

            category?.let {
                setCategory(it)
            }

            // A missing value becomes 0 and makes the bar indeterminate. For example, progress 40
            // with max 100 gives a 40/100 bar, while progress 40 with no max gives setProgress(0,
            // 40, true). With both null, no bar is shown.
            if (progress != null || maxProgress != null) {
                setProgress(maxProgress ?: 0, progress ?: 0, (maxProgress == null || progress == null))
            }
            // The channel id is only set when channels are supported. It comes from whatever
            // channelInfo.getChannel returns.
            if (context.supportsNotificationChannels()) {
                setChannelId(channelInfo.getChannel(context).id)
            }
        }.build()
    }

    /**
     * Posts as a side effect on success and still emits the notification downstream. If there is
     * no manager, nothing is posted but the chain completes normally.
     */
    fun notify() = createNotification()
        .doOnSuccess{
            notificationManager?.notify(
                id,
                it
            )
        }

    fun show() = notify()

    /**
     * Cancels by the same lazy id, so it only matches a posted notification that used the same
     * idString or the same instance.
     */
    fun cancel() = cancelNotification(context, id)

    // Returns the stored id and advances the stored counter
    private fun nextAutoId(): Int {
        return lastAutoId++
    }

    /**
     * Read and written through PreferenceStore under this key. Each auto id returns the stored
     * value and writes back the stored value plus one, and an Int increment wraps at
     * Int.MAX_VALUE.
     */
    private var lastAutoId: Int by PreferenceStore(context, key = "lastAutoIdNotificationInfo")

    fun setTitleFromResource(textResourceId: Int) {
        title = getStringFromResource(textResourceId, context)
    }

    fun setTextFromResource(contentTextResourceId: Int, vararg args: String) {
        text = getStringFromResource(contentTextResourceId, context, *args)
    }

    companion object {
        /**
         * A single shared warnings channel at maximum importance, used by getWarningNotification2.
         */
        val warningsChannel = NotificationChannelInfo("warnings", "Warnings", "Notifications related to general warnings Tasker might show.", NotificationManager.IMPORTANCE_MAX)

        /**
         * Created once and shared.
         */
        @JvmStatic
        val userChannel = BasicChannelInfo("User", "User")

        /**
         * A new BasicChannelInfo is created on every access.
         */
        val systemChannel get() = BasicChannelInfo("system", "System")

        @JvmStatic
        @TargetApi(Build.VERSION_CODES.N)
        fun toImportance(importance: Int?): Int {
            // A null argument falls to the else branch and gives DEFAULT.
            return when (importance) {
                -1 -> NotificationManager.IMPORTANCE_LOW
                -2 -> NotificationManager.IMPORTANCE_MIN
                // Both 1 and 2 map to HIGH. For example, 2 gives HIGH, -2 gives MIN, and 0 or 5
                // gives DEFAULT.
                2, 1 -> NotificationManager.IMPORTANCE_HIGH
                else -> NotificationManager.IMPORTANCE_DEFAULT
            }
        }

        /**
         * A new AudioAttributes object is built on every access, marked for notification
         * sonification.
         */
        val audioAttributes: AudioAttributes
            get() = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()

        /** A notification that opens actionConfig when tapped. */
        fun create(
            context: Context,
            title: String,
            text: CharSequence?,
            channelInfo: NotificationChannelInfo,
            actionConfig: NotificationConfig?,
            notificationIcon: IconSource,
            subText: String?
        ) = NotificationInfo2(context, title, text, subText = subText, statusBarIcon = notificationIcon, contentIntent = actionConfig, channelInfo = channelInfo)

        /**
         * Returns null without cancelling when no manager is available.
         */
        fun cancelNotification(context: Context, id: Int) = context.getNotificationManager()?.cancel(id)

        /**
         * Builds a temporary instance only to hash idString into the same id that a posted
         * notification with that idString would have.
         */
        fun cancelById(context: Context, idString: String) = NotificationInfo2(context, idString = idString).cancel()

        /**
         * The warning key serves as idString, so re-posting a warning with the same key replaces
         * the earlier one. It also feeds the stop-reminding button.
         */
        fun getWarningNotification2(context: Context, warningKey: String, title: String, text: String, configure: (NotificationInfo2.() -> Unit)? = null): NotificationInfo2 {
            // The notification keeps the application context, while the button action receives the
            // context passed in.
            val actualContext = context.applicationContext
            val info =
                NotificationInfo2(
                    actualContext,
                    title = title,
                    text = text,
                    statusBarIcon = NotificationDrawableIcon(R.drawable.cust_warning),
                    groupInfo = GroupInfo("warnings"),
                    idString = warningKey,


                    buttonActions = ButtonActions(NotificationButtonAction(context, getStringFromResource(R.string.button_label_stop_reminding, context), warningKey, true, warningKey)),


                    channelInfo = warningsChannel
                )

            // Runs before notify and before id is read, so configure can change title, text or
            // even idString and the changes take effect in the posted notification.
            configure?.invoke(info)

            return info
        }

        /** For Java callers that pass the default-argument mask: bit 4 set means no configure. */
        @JvmName("notifyWarningAsync\$default")
        fun notifyWarningAsyncMasked(companion: Companion, context: Context, warningKey: String, title: String, text: String, configure: (NotificationInfo2.() -> Unit)?, mask: Int, marker: Void?) =
            companion.notifyWarningAsync(context, warningKey, title, text, if (mask and 16 != 0) null else configure)

        /**
         * Returns an already completed Completable when the warning is suppressed, so nothing is
         * built or posted in that case.
         */
        @JvmStatic
        @JvmOverloads
        fun notifyWarningAsync(context: Context, warningKey: String, title: String, text: String, configure: (NotificationInfo2.() -> Unit)? = null) = if (!shouldShowWarning(context, warningKey)) Completable.complete()
        else getWarningNotification2(context, warningKey, title, text, configure).notify().toCompletable()

        /**
         * Looks up a boolean named by the warning key in the preferencesState store. It defaults
         * to false, so a key that was never set shows the warning.
         */
        fun shouldShowWarning(context: Context, warningKey: String): Boolean {
            val dialogsPreferences = context.preferencesState
            return !context.getPreferenceBoolean(warningKey, false, dialogsPreferences)
        }

        /**
         * Gives an empty array before Marshmallow or when there is no manager, so callers never
         * need a null check.
         */
        fun Context.getActiveNotifications(): Array<StatusBarNotification> {
            return (if (SdkVersion.isAtLeastMarshmallow())
                getNotificationManager()?.activeNotifications

            else null) ?: arrayOf<StatusBarNotification>()
        }

        /**
         * Returns null when there are no extras or the key is absent. Otherwise it returns the
         * value's toString, which drops any styling on a CharSequence.
         */
        private fun getExtra(notification: Notification, key: String): String? {
            val extras = notification.extras
            return if (extras?.containsKey(key) != true) null
            else {
                extras.get(key)?.toString()
            }
        }

        @JvmStatic
        fun Notification.getTitle(): String? {
            return getExtra(this, Notification.EXTRA_TITLE)
        }

        fun Notification.getText(): String? {
            return getExtra(this, Notification.EXTRA_TEXT)
        }

        /**
         * The count includes the notification itself, so a count of 1 means it is alone in its
         * group. For example, a summary plus one child in "warnings" counts 2 and stays. A summary
         * left on its own counts 1, is logged together with every active notification, and is then
         * cancelled. The snapshot is taken once, so cancellations made in this loop are not
         * reflected in the later counts.
         */
        fun cancelEmptyGroups(context: Context) {
            val currentNotifications = context.getActiveNotifications()
            currentNotifications.filter { it.isGroup() }.forEach {
                val group = it.notification.group
                val howManyExistsNow = currentNotifications.filter { it.notification.group == group }.size
                if (howManyExistsNow == 1) {
                    TaskerLog.log(
                        "E",
                        "Notification Group: Existing notifications: ${
                        currentNotifications.joinToString("\n") {
                            "${it.notification.getTitle()} - ${it.notification.getText()} - ${it}"
                        }
                        }",
                    )
                    TaskerLog.log("E", "Notification Group: After cancelling, found empty notification summary group $group. Cancelling that too...")
                    it.cancel(context)

                }
            }
        }

        // Polls every 100 ms until the notification is gone or the timeout passes
        suspend fun waitForNotificationToNotExist(context: Context, id: Int, timeout: Long) {
            // Elapsed time is measured with getTime against the timeout in the same units.
            val start = getTime()
            while (getTime() - start < timeout) {
                val notifications = context.getActiveNotifications()
                val notification = notifications.firstOrNull { it.id == id }
                // Returns as soon as the id is absent from the active list. If the timeout passes
                // first, the loop ends with no error and no log.
                if (notification == null) {
                    TaskerLog.log("E", "Notification $id doesn't exist!")
                    return
                }
                TaskerLog.log("E", "Notification $id still exists... Testing again...")
                delay(100)
            }
        }

        /**
         * A new channel description with id "default" and a localized name is created on each
         * call. It is also the constructor's default for channelInfo.
         */
        fun getDefaultChannel(context: Context) =
            NotificationChannelInfo(
                "default",
                getStringFromResource(
                    R.string.word_uncategorized,
                    context
                )
            )
    }
}
