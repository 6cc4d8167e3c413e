package com.fenvolia.taskerm.helper

import android.annotation.TargetApi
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
import com.fenvolia.taskerm.util.ResourceStrings
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.appIconResId
import com.fenvolia.taskerm.util.appLabel
import com.fenvolia.taskerm.util.stopForegroundWithTag
import io.reactivex.Single
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerLog

open class ServiceHelper<T>(val service: T, private val tag: String) : RxDisposableHost(service) where T: Service, T: HelperMarker {
    fun findService(): T = service

    override fun onDispose2() {
        super.onDispose2()
        // Runs after the base disposal, dropping the foreground state registered under this
        // helper's tag.
        service.stopForegroundWithTag(tag)
    }

    private val powerManager by lazy { service.getSystemService(Context.POWER_SERVICE) as PowerManager }

    @TargetApi(26)
    fun hasPermissionsNotifyIfNot(
        permissions: PermissionRequester,
        config: NotificationConfig? = NormalPermissionHandler(service, permissions)
    ): Boolean {
        // Already granted means true with nothing posted.
        if (permissions.isRuntimeGranted) return true
        val text = ResourceStrings.format(R.string.dt_missing_permissions, context)
        val content =
            ResourceStrings.format(
                R.string.dc_missing_permissions, context,
                context.appLabel, permissions.getPermissionLabels().joinToString(", ")
            )
        val icon: IconSource = if (SdkVersion.checks.hasHardwareSecurity())
            NotificationDrawableIcon(R.drawable.mw_hardware_security)
        else
            NotificationDrawableIcon(context.appIconResId)
        val channel = PermissionRequester.defaultChannelInfo
        val group = NotificationGroupInfo("missingpermisssions", false, 2)
        val ni = NotificationInfo2(
            context, text, content,
            icon = icon,
            group = group,
            bigText = content,
            priority = 2,
            channelInfo = channel
        ).apply {
            // With a null config, the notification has no subtext and no click action.
            config?.let {
                subText =
                        ResourceStrings.format(R.string.dc_click_to_grant_permissions, this.context)
                contentIntent = it
            }

        }
        val singles = mutableListOf(ni.notify())
        // Where supported, a summary for the same group, with the summary flag set, is posted too
        // so the entries are bundled.
        if (SdkVersion.checks.isSecondaryNotificationSupported()) {
            // Summary notification for the permissions group
            val niS = NotificationInfo2(
                context, text,
                icon = icon,
                group = NotificationGroupInfo("missingpermisssions", true, 2),
                channelInfo = channel
            )
            singles += niS.notify()
        }
        // concat subscribes in order, so the main notification posts before the summary.
        subscribeSingle(Single.concat(singles).toList())
        TaskerLog.error("E", content)
        // Always false once the notification is posted. The caller must treat the permissions as
        // missing.
        return false
    }

    fun logDebug(log: String, e: Exception? = null) {
        TaskerLog.debug(tag, log)
    }

    @TargetApi(26)
    fun hasPermissions(
        permissions: PermissionRequester
    ): Boolean = hasPermissionsNotifyIfNot(permissions)

    fun logDebugMessage(log: String) {
        logDebug(log)
    }


}
