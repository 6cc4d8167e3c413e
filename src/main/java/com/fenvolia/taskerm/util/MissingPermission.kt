package com.fenvolia.taskerm.util

import android.app.Activity
import android.content.Context
import com.fenvolia.taskerm.notification.NotificationIntentConfig
import io.reactivex.Single

/**
 * One permission that a PermissionRequester holds and whether it is granted: its label, the
 * explanation shown before asking for it, the notification action that leads to its settings and
 * the dialog that asks for it.
 */
data class MissingPermission(val permission: String, val isGranted: Boolean) {
    val permissionName: String get() = permission

    /** The explanation's string id, or null when the permission is asked for without one. */
    val titleId: Int? get() = PermissionRequester.getPermissionExplanations()[permission]

    fun getLabel(context: Context): String = permission.getPermissionDisplayName(context)

    fun getNotificationAction(context: Context): NotificationIntentConfig =
        PermissionHelper.createPermissionHandler(permission, context)

    /** Success when granted; otherwise asks for it from the activity. */
    @Suppress("UNCHECKED_CAST")
    fun checkActivityGranted(activity: Activity): Single<SimpleResult> =
        if (isGranted) Single.just(SimpleResultSuccess())
        else PermissionHelper.requestPermissionWithDialog(permission, activity, getLabel(activity)) as Single<SimpleResult>
}
