package net.ixletro.android.tasker

import android.content.Context
import android.content.Intent
import com.fenvolia.taskerm.notification.NotificationInfo2

/** Where the external app that runs an action is installed from. */
enum class AppSource { GooglePlay, Other }

/**
 * One action to run in an external app's service: which service, how to reach it, and what to
 * tell the user when it is missing or too old.
 */
class ExternalAppRequest(
    val context: Context,
    val appName: String,
    val functionalityName: String,
    val purpose: String,
    val packageName: String,
    val serviceClassName: String,
    val source: AppSource,
    val minVersionCode: Int,
    val canBind: Boolean,
    val timeoutSeconds: Long,
    val notificationTitle: String,
    val payloadClass: Class<*>? = null,
    val intentConfigurator: (Intent) -> Unit = {},
    val notificationHandler: (NotificationInfo2) -> Unit = {}
)
