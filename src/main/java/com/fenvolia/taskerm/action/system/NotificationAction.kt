/*
 * Posts one notification per run. NotificationAction maps the title, text and id arguments into a
 * NotificationInput and hands it to a NotificationExecutor. The executor checks the title and the
 * app's notification switch, makes sure the channel exists, builds the notification and posts it
 * under a fixed tag. The tag and the id together name the notification, so a later run with the
 * same id replaces the earlier one.
 */
package com.fenvolia.taskerm.action.system

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Notify: posts a plain notification with a title and text, grouped by its title; the same id replaces an earlier one. */
class NotificationAction : ActionBase<NotificationInput, ActionEditHelper<NotificationInput>, NotificationExecutor>(ActionSpec(
    523, R.string.an_notify_plain, 104, 0, "notify",
    1, R.string.pl_title, "t:1", 1, 1,
    1, R.string.pl_text, "t:3:?", 1, 0,
    0, R.string.pl_id, "0:9999", 1, 0
)) {
    override fun createInput() = NotificationInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<NotificationInput> = object : ActionEditHelper<NotificationInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        NotificationExecutor(service, action, taskVars, this)
}

/**
 * Only the title must be set. A null text is passed to the builder as is and leaves the body
 * empty, and a null id is posted as 0.
 */
class NotificationInput(
    @get:TaskerInputField(argNo = 0) var title: String? = null,
    @get:TaskerInputField(argNo = 1) var text: String? = null,
    @get:TaskerInputField(argNo = 2) var id: Int? = null
)

class NotificationExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<NotificationInput, *, *>
) : TaskerActionExecutor<NotificationInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: NotificationInput): SimpleResult {
        val title = input.title ?: return ResultFactory.error("No notification title")
        val manager = service.getSystemService(NotificationManager::class.java)
            ?: return ResultFactory.error("Couldn't get notification service")
        // This is checked before anything is built, so a blocked app gets an error instead of a
        // notify call that shows nothing.
        if (!manager.areNotificationsEnabled()) return ResultFactory.error("Notifications are turned off for the app")
        // Creating a channel whose id already exists does not add a second one. Calling this on
        // every run only makes sure the channel exists before the builder below names it.
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.an_notify_plain), NotificationManager.IMPORTANCE_DEFAULT))
        val builder = Notification.Builder(service, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(input.text)
            .setStyle(Notification.BigTextStyle().bigText(input.text))
        // The notification joins its title's group (the helper reads the title and group key arguments).
        getTaskRunner()?.let { service.helper.showNotificationGroup(builder, action, it, -1, null) }
        // With no id set, every run uses 0, so each one replaces the last notification that was
        // posted without an id.
        manager.notify(NOTIFY_TAG, input.id ?: 0, builder.build())
        return SuccessResult()
    }

    companion object {
        const val CHANNEL_ID = "task_notifications"
        const val NOTIFY_TAG = "notify_action"
    }
}
