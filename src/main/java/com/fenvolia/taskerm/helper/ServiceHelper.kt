/*
 * Base for helpers of a service that is also a HelperMarker. It extends RxDisposableHost, so
 * subscriptions and coroutine work started through it end together when the helper is disposed.
 * Disposal also stops the service's foreground state under the helper's tag. The permission
 * methods all lead to hasPermissionsNotifyIfNot. It returns true at once when permissions are
 * granted. Otherwise it posts a missing-permissions notification, plus a group summary where
 * supported, and returns false. The other members are thin wrappers over logging, string lookup
 * and subscription helpers, which the service code calls to start and track work.
 */
package com.fenvolia.taskerm.helper

import android.annotation.TargetApi
import android.app.Notification
import android.app.Service
import android.content.Context
import android.os.PowerManager
import com.fenvolia.taskerm.notification.IconSource
import com.fenvolia.taskerm.notification.NormalPermissionHandler
import com.fenvolia.taskerm.notification.NotificationConfig
import com.fenvolia.taskerm.notification.NotificationDrawableIcon
import com.fenvolia.taskerm.notification.NotificationGroupInfo
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.format
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.appIconResId
import com.fenvolia.taskerm.util.appLabel
import com.fenvolia.taskerm.util.stopForegroundWithTag
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerLog

/**
 * The tag is shared by logDebug, the foreground stop in onDispose2, the error logs of the
 * subscribe helpers and the handler thread holder.
 */
open class ServiceHelper<T>(val service: T, private val tag: String) : RxDisposableHost(service) where T: Service, T: HelperMarker {
    fun findService(): T = service

    /**
     * The parent runs first so its disposables are released, then the foreground state tied to tag
     * is removed.
     */
    override fun onDispose2() {
        super.onDispose2()
        service.stopForegroundWithTag(tag)
    }

    private val powerManager by lazy { service.getSystemService(Context.POWER_SERVICE) as PowerManager }

    /**
     * The default config is a NormalPermissionHandler. Passing null still posts the notification,
     * but with no subText and no contentIntent.
     */
    @TargetApi(26)
    fun hasPermissionsNotifyIfNot(
        permissions: PermissionRequester,
        config: NotificationConfig? = NormalPermissionHandler(service, permissions)
    ): Boolean {
        if (permissions.isRuntimeGranted) return true
        val text = format(R.string.dt_missing_permissions, context)
        val content =
            format(
                R.string.dc_missing_permissions, context,
                context.appLabel, permissions.getPermissionLabels().joinToString(", ")
            )
        // Uses the hardware security drawable where SdkVersion reports support, and the app's own
        // icon otherwise.
        val icon: IconSource = if (SdkVersion.checks.hasHardwareSecurity())
            NotificationDrawableIcon(R.drawable.mw_hardware_security)
        else
            NotificationDrawableIcon(context.appIconResId)
        val channel = PermissionRequester.defaultChannelInfo
        // The summary below uses the same group key with the summary flag set to true. Both
        // strings must stay identical for the two notifications to group.
        val group = NotificationGroupInfo("missingpermisssions", false, 2)
        val ni = NotificationInfo2(
            context, text, content,
            statusBarIcon = icon,
            groupInfo = group,
            priority = 2,
            channelInfo = channel
        ).apply {
            // Only with a non-null config does the notification get the tap hint and use config as
            // its tap action.
            config?.let {
                subText =
                        format(R.string.dc_click_to_grant_permissions, this.context)
                contentIntent = it
            }

        }
        // notify returns a Single, so nothing is posted until the concatenated list is subscribed.
        val singles = mutableListOf(ni.notify())
        if (SdkVersion.checks.isSecondaryNotificationSupported()) {
            // Summary notification for the permissions group
            val niS = NotificationInfo2(
                context, text,
                statusBarIcon = icon,
                groupInfo = NotificationGroupInfo("missingpermisssions", true, 2),
                channelInfo = channel
            )
            singles += niS.notify()
        }
        // Single.concat subscribes in list order, so the child notification is posted before the
        // summary. The subscription is tracked and ends with the helper.
        subscribeSingle(Single.concat(singles).toList())
        TaskerLog.error("E", content)
        return false
    }

    fun logDebug(log: String, e: Exception? = null) {
        TaskerLog.debug(tag, log, e)
    }

    /**
     * Uses the default config, so a missing permission also posts the notification.
     */
    @TargetApi(26)
    fun hasPermissions(
        permissions: PermissionRequester
    ): Boolean = hasPermissionsNotifyIfNot(permissions)

    fun logDebugMessage(log: String) {
        logDebug(log)
    }

    /** The scope that this helper's coroutines run in; cancelled when the helper is disposed. */
    val scope: CoroutineScope get() = coroutineScope

    fun getResourceString(resId: Int): String = context.getString(resId)

    /**
     * Delegates to the top-level getResultInBackground in the rx package.
     */
    fun <T> getResultInBackground(block: () -> T): Single<T> = com.fenvolia.taskerm.rx.getResultInBackground(block)

    fun <T> subscribeResult(single: Single<T>, consumer: Consumer<T>) = subscribeSingle(single, consumer)

    /** Posts the notification; errors are reported, not thrown. */
    fun subscribeNotification(notification: Completable) = subscribeCompletable(notification) {}

    /**
     * Each emitted Notification is handed to NotificationIgnorer.
     */
    fun subscribeNotificationWithConsumer(notification: Single<Notification>) = subscribeSingle(notification, Consumer { NotificationIgnorer(it) })

    @TargetApi(26)
    fun checkOrNotify(permissions: PermissionRequester, config: NotificationConfig?): Boolean =
        hasPermissionsNotifyIfNot(permissions, config)

    /** checkOrNotify for permissions given by name, e.g. PermissionRequester.getWriteSettings(). */
    @TargetApi(26)
    fun checkOrNotify(permissions: Array<String>, config: NotificationConfig?): Boolean =
        checkOrNotify(PermissionRequester(service, permissions = *permissions), config)

    /** True when the permissions are granted; otherwise posts a notification whose tap does config. */
    @TargetApi(26)
    fun requestPermissionsFor(permissions: PermissionRequester, config: NotificationConfig?): Boolean =
        hasPermissionsNotifyIfNot(permissions, config)



    // ---- for helpers of long-running services (the monitor's)

    /** Called from the service's onCreate. */
    open fun onCreate() {}

    /** Called from the service's onDestroy: ends every subscription and job of the helper. */
    open fun onDestroy() = dispose2()

    /**
     * Created on first use and named by tag, so no holder exists until getDefaultHandler is
     * called.
     */
    private val defaultHandlerHolder by lazy { com.fenvolia.taskerm.util.HandlerThreadHolder(tag) }

    /** The thread that the helper's handler work runs on. */
    open fun getDefaultHandler(): com.fenvolia.taskerm.util.HandlerThreadHolder = defaultHandlerHolder

    /** Subscribes; disposed with the helper. */
    fun <T> subscribeAutoDisposed(observable: io.reactivex.Observable<T>, consumer: Consumer<T>): io.reactivex.disposables.Disposable =
        subscribeObservable(observable, consumer)

    /**
     * Errors are logged under tag instead of being thrown. The disposable joins the helper's set,
     * so disposal stops it.
     */
    fun subscribeAutoDisposed(observable: io.reactivex.Observable<*>): io.reactivex.disposables.Disposable =
        observable.subscribe({}, { TaskerLog.error(tag, "subscription error", it) }).also { addDisposable(it) }

    fun subscribeAutoDisposed(completable: Completable): io.reactivex.disposables.Disposable =
        subscribeCompletableAutoDisposed(completable)

    fun subscribeCompletableAutoDisposed(completable: Completable): io.reactivex.disposables.Disposable =
        completable.subscribe({}, { TaskerLog.error(tag, "completable error", it) }).also { addDisposable(it) }

    /** Runs the action on the background thread; disposed with the helper. */
    fun subscribeRunnableAction(action: () -> Unit): io.reactivex.disposables.Disposable =
        subscribeCompletableAutoDisposed(Completable.fromAction(action).subscribeOn(backgroundThread))

    companion object {
        /** logDebug called from Java with its defaults: bit 2 of mask leaves out the exception. */
        @JvmStatic
        fun logWithDefaults(helper: ServiceHelper<*>, log: String, e: Exception?, mask: Int, marker: Any?) =
            helper.logDebug(log, if (mask and 2 != 0) null else e)
    }
}
