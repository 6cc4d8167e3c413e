/*
 * Helper for ExecuteService that carries out parts of task actions: stopping tasks, writing and
 * reading secure settings, grouping notifications, posting warning and error notifications,
 * running actions on a remote device, toggling bluetooth and running shell commands.
 * runWithResultCallback and runActionRemotely register a description of the action with
 * addRunningAction, do the work as an Rx Single or a coroutine, and remove it when the work ends,
 * storing any error on the parent task. Blocking waits go through EventBusRx with timeouts. The
 * nested classes are parcelable generic actions, notification configs and callbacks that the
 * service, notification code and remote-action code call back into.
 */
package com.fenvolia.taskerm.helper

import android.annotation.TargetApi
import android.app.Activity
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.speech.tts.TextToSpeech
import android.telephony.SmsManager
import com.fenvolia.oldtaskercompat.AdbShell
import com.fenvolia.oldtaskercompat.CompatClasses
import com.fenvolia.oldtaskercompat.remote.RemoteActions
import com.fenvolia.taskerm.accessibility.performGlobalAction
import com.fenvolia.taskerm.action.actionsWithRootAndGlobalNamespaceOptions as actionsWithRootAndGlobalOptions
import com.fenvolia.taskerm.action.ignoreErrorNoticationsForActions as cleanShutdownActions
import com.fenvolia.taskerm.dialog.prompt
import com.fenvolia.taskerm.genericaction.GenericActionService
import com.fenvolia.taskerm.notification.AccessibilityPermissionHandler
import com.fenvolia.taskerm.notification.ActivityNotificationConfig
import com.fenvolia.taskerm.notification.GenericActionNotificationConfig
import com.fenvolia.taskerm.notification.NormalPermissionHandler
import com.fenvolia.taskerm.notification.NotificationButtonChannelSettings
import com.fenvolia.taskerm.notification.NotificationButtonForConfig
import com.fenvolia.taskerm.notification.NotificationButtonOpenTask
import com.fenvolia.taskerm.notification.NotificationChannelInfo
import com.fenvolia.taskerm.notification.NotificationConfig
import com.fenvolia.taskerm.notification.NotificationGroup
import com.fenvolia.taskerm.notification.NotificationIcon
import com.fenvolia.taskerm.notification.NotificationIconBitmap
import com.fenvolia.taskerm.notification.NotificationIconResource
import com.fenvolia.taskerm.notification.NotificationIntentConfig
import com.fenvolia.taskerm.notification.OverlayPermissionHandler
import com.fenvolia.taskerm.notification.SecureSettingsPermissionHandler
import com.fenvolia.taskerm.notification.ShowTextNotificationConfig
import com.fenvolia.taskerm.notification.TaskerNotification
import com.fenvolia.taskerm.notification.isGroupSummary
import com.fenvolia.taskerm.notification.shouldAutoGroup
import com.fenvolia.taskerm.profile.toTaskVariables
import com.fenvolia.taskerm.profile.setLocalVariables
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.handleError
import com.fenvolia.taskerm.rx.subscribeWithErrorHandling
import com.fenvolia.taskerm.rx.subscribeWithErrorHandlingForResult
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import com.fenvolia.taskerm.securesettings.SettingsWriteException
import com.fenvolia.taskerm.securesettings.getSettingValue
import com.fenvolia.taskerm.securesettings.withSetting
import com.fenvolia.taskerm.settings.accessibilityCode
import com.fenvolia.taskerm.settings.errorPrefix
import com.fenvolia.taskerm.settings.isNotifyErrors
import com.fenvolia.taskerm.util.DeviceInfo
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.ShellRunner
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultSuccess
import com.fenvolia.taskerm.util.TaskQueue
import com.fenvolia.taskerm.util.applyTaskVariables
import com.fenvolia.taskerm.util.bundleToMap
import com.fenvolia.taskerm.util.containsAny
import com.fenvolia.taskerm.util.defaultIcon
import com.fenvolia.taskerm.util.describeThrowable
import com.fenvolia.taskerm.util.getAllMatches
import com.fenvolia.taskerm.util.getAppName
import com.fenvolia.taskerm.util.getElementIntent
import com.fenvolia.taskerm.util.getErrorMessage
import com.fenvolia.taskerm.util.getProfileForTask
import com.fenvolia.taskerm.util.getProfileProjectVariables
import com.fenvolia.taskerm.util.getProfilesForTask
import com.fenvolia.taskerm.util.getProjectForProfile
import com.fenvolia.taskerm.util.getProjectForTask
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.getTimeSince
import com.fenvolia.taskerm.util.isDisabled
import com.fenvolia.taskerm.util.nullIfEmpty
import com.fenvolia.taskerm.util.plusNullable
import com.fenvolia.taskerm.util.runInActivity
import com.fenvolia.taskerm.util.secureSettingError
import com.fenvolia.taskerm.util.skipGetLocationNotice
import com.fenvolia.taskerm.util.textFromResource
import com.fenvolia.taskerm.util.toError
import com.fenvolia.taskerm.util.toSerializableMap
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.ixletro.android.tasker.InputToggleBluetooth
import net.ixletro.android.tasker.TaskerSettings
import net.ixletro.android.taskerm.ActionSpecs
import net.ixletro.android.taskerm.Element
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.Kid
import net.ixletro.android.taskerm.MyAccessibilityService
import net.ixletro.android.taskerm.OverlayPermission
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.RootAccess
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.UiLock
import net.ixletro.android.taskerm.ValueEvaluator
import java.util.concurrent.TimeUnit

class HelperExecuteService(service: ExecuteService) : ServiceHelper<ExecuteService>(service, "E") {

    /**
     * Resolved once, on first use, through BackgroundSchedulerProvider, which reads
     * service.backgroundScheduler. Later calls to getBackgroundThread return the same cached
     * Scheduler.
     */
    private val backgroundThreadScheduler: Scheduler by lazy(BackgroundSchedulerProvider(service))
    override fun getBackgroundThread(): Scheduler = backgroundThreadScheduler

    /**
     * Asks every queued task to stop while holding the queue lock, so code that also locks the
     * queue cannot add or remove tasks mid-loop. The service callbacks run after the lock is
     * released, in the order: queue changed, all stopped, cleanup.
     */
    fun stopAllTasks(queue: TaskQueue) {
        synchronized(queue) {
            for (task in queue) {
                task.requestStop()
            }
        }
        findService().onQueueChanged()
        findService().onAllTasksStopped()
        findService().cleanupAfterStopAll()
    }

    /**
     * Stops only the first task whose id matches and that has not already been asked to stop. A
     * null taskId matches nothing, so the call returns without touching the service. onTaskStopped
     * is called before requestStop, and both run inside the queue lock.
     */
    fun stopTask(queue: TaskQueue, taskId: Int?) {
        synchronized(queue) {
            val task = queue.firstOrNull { taskId != null && it.id == taskId && !it.isStopRequested } ?: return
            findService().onTaskStopped(task)
            task.requestStop()
            findService().onQueueChanged()
        }
    }

    /**
     * Fixed prefix put before a group's display title to form an automatic group key.
     * handleNotificationGroupInNotifyCancelAction rebuilds the same key to find the summary it
     * cancels.
     */
    private val notificationGroup = "TaskerDefaultNotificationGroupOhHYEAHHA"
    private val groupOwner = "user"
    private fun prefixWithGroup(string: String) = "$notificationGroup$string"
    /**
     * Puts the notification being built into a group. When no active notification carries the
     * group's title, it first posts a summary notification for that group.
     */
    fun showNotificationGroup(
        notificationBuilder: Notification.Builder,
        action: TaskerAction,
        parentTask: Task,
        icon: Int,
        bitmap: Bitmap?
    ) {
        // Set before any early return, so a builder with no usable group arguments still ends up
        // in this default group.
        notificationBuilder.setGroup(groupOwner)
        // Reads an action argument for the parent task. An empty string becomes null, so unset
        // arguments take the early-return and fallback paths below.
        val getArg = { argIndex: Int -> findService().getStringArgForTask(action, argIndex, parentTask).nullIfEmpty() }
        // Argument 0 is the group's display title; without it the builder keeps the default group.
        val notificationGroupDisplay = getArg(0) ?: return

        // Argument 15 gives the group key directly. When it is empty and auto-grouping is on, the
        // key is the fixed prefix plus the display title; for example, title "Alerts" gives prefix
        // + "Alerts". With neither, the method stops.
        var notificationGroup = getArg(15)
        if (notificationGroup == null && shouldAutoGroup(findService())) {
            notificationGroup = prefixWithGroup(notificationGroupDisplay)
        }
        if (notificationGroup == null) return

        // An existing notification whose title equals the display title is taken as the group's
        // summary. The builder joins its group instead of posting a second summary.
        val groupNotification = TaskerNotification.getActiveNotifications(findService())
            .firstOrNull { TaskerNotification.getTitle(it.notification) == notificationGroupDisplay }

        if (groupNotification != null) {
            notificationBuilder.setGroup(groupNotification.notification?.group)
            return
        }

        // -1 means no icon resource. A given bitmap wins over any resource, and with neither the
        // app's default icon is used.
        val iconRes = if (icon != -1) icon else null
        val finalIcon: NotificationIcon = if (bitmap != null) NotificationIconBitmap(bitmap)
        else NotificationIconResource(iconRes ?: defaultIcon(context))
        TaskerLog.debug("E", "Notification Group: being created for $notificationGroupDisplay with group: $notificationGroup")
        // Posts the summary notification tagged with the group key. Errors are handled by
        // subscribeWithErrorHandlingForResult, and the shown notification is passed to
        // NotificationIgnorer.
        TaskerNotification(
            findService(),
            icon = finalIcon,
            group = NotificationGroup(notificationGroup, true),
            tag = notificationGroup
        )
            .show()
            .subscribeWithErrorHandlingForResult(findService(), NotificationIgnorer)
        // setGroupSummary(false) keeps this child from being treated as the summary of the group
        // it has just joined.
        notificationBuilder.setGroup(notificationGroup)
        notificationBuilder.setGroupSummary(false)
    }

    /**
     * Runs in the service's coroutine scope, so the caller does not wait. It waits up to 5000 ms
     * for notification id to disappear, lets clearEmptyGroups remove emptied groups, then cancels
     * any summary still in the group keyed by prefix plus title. Only keys formed by
     * prefixWithGroup are matched here; a key given through argument 15 is not.
     */
    fun handleNotificationGroupInNotifyCancelAction(title: String, id: Int) {
        val coroutineScope = findService().coroutineScope
        coroutineScope.launch {
            TaskerNotification.waitForNotificationRemoved(findService(), id, 5000L)
            TaskerNotification.clearEmptyGroups(findService())
            val notifications = TaskerNotification.getActiveNotifications(findService())
            val group = prefixWithGroup(title)
            val summaryNotificationWithSameGroup =
                notifications.firstOrNull { it.notification.group == group && isGroupSummary(it) }
            if (summaryNotificationWithSameGroup != null) {
                TaskerLog.debug(
                    "E",
                    "Notification Group: After cancelling, still found notification summary group ${summaryNotificationWithSameGroup.notification.group}. Cancelling that finally..."
                )
                TaskerNotification.cancelById(findService(), summaryNotificationWithSameGroup.id)
            }
        }
    }

    /**
     * Wraps the result code of an SMS send. Activity.RESULT_OK is the code for a sent
     * message; any code not listed is described as unknown.
     */
    class SmsResult(private val code: Int) {
        /**
         * True for the sent code alone; every error constant and any unlisted code give false.
         */
        val isSuccess: Boolean get() = code == sent_

        /**
         * Picks a string resource for each known code and resolves it with the given context. The
         * sent code reads as the OK button label.
         */
        fun describeResult(context: Context): String = getString(
            when (code) {
                sent_ -> R.string.button_label_ok
                generic_failure_ -> R.string.generic_failure
                radio_off_ -> R.string.radio_off
                null_pdu_ -> R.string.null_PDU
                no_service_ -> R.string.service_currently_unavailable
                limit_exceeded_ -> R.string.sending_queue_limit_reached
                short_code_not_allowed_ -> R.string.short_code_not_allowed
                short_code_never_allowed_ -> R.string.short_code_never_allowed
                else -> R.string.word_unknown
            },
            context
        )

        /**
         * The codes are copied into private constants so the when branches above compare against
         * compile-time constants.
         */
        companion object {
            private const val sent_ = Activity.RESULT_OK
            private const val generic_failure_ = SmsManager.RESULT_ERROR_GENERIC_FAILURE
            private const val radio_off_ = SmsManager.RESULT_ERROR_RADIO_OFF
            private const val null_pdu_ = SmsManager.RESULT_ERROR_NULL_PDU
            private const val no_service_ = SmsManager.RESULT_ERROR_NO_SERVICE
            private const val limit_exceeded_ = SmsManager.RESULT_ERROR_LIMIT_EXCEEDED
            private const val short_code_not_allowed_ = SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED
            private const val short_code_never_allowed_ = SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED
        }
    }

    /**
     * Type that waitForEvent waits on. If one is posted on EventBusRx, the wait ends early;
     * otherwise it ends at the timeout.
     */
    class ErrorMarker

    /**
     * Blocks the calling thread until an SmsResult is posted on EventBusRx. After 5 seconds the
     * timeout makes blockingGet throw instead of returning.
     */
    fun waitForSmsResult(): SmsResult {
        return EventBusRx.waitFor<SmsResult>().timeout(5, TimeUnit.SECONDS).blockingGet()
    }

    /**
     * Blocks for up to timeoutMs, or until an ErrorMarker arrives. The timeout error is turned
     * into a fresh ErrorMarker by ErrorToEmptyMarker, so the call returns normally either way.
     */
    fun waitForEvent(timeoutMs: Int) {
        EventBusRx.waitFor<ErrorMarker>()
            .timeout(timeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .onErrorResumeNext(ErrorToEmptyMarker)
            .blockingGet()
    }

    /**
     * Replaces any error, not only a timeout, with a new ErrorMarker.
     */
    private object ErrorToEmptyMarker : Function<Throwable, Single<ErrorMarker>> {
        override fun apply(it: Throwable): Single<ErrorMarker> = Single.just(ErrorMarker())
    }

    /**
     * Notification content action that opens the main activity class named by CompatClasses.
     */
    private class ShowTaskerNotification(context: Context) :
        NotificationIntentConfig(context, Intent(context, CompatClasses.mainActivityClass))

    /**
     * Notification config whose action runs GenericActionStopAllTasks under the stop-all-tasks
     * label. It serves as the button of the running-tasks notification.
     */
    private class StopAllTasksNotification(context: Context) :
        GenericActionNotificationConfig(
            context,
            GenericActionStopAllTasks(),
            getString(R.string.stop_all_tasks, context)
        )


    /**
     * Writes or reads a secure setting for the action, taking arguments 0 type, 1 key, 2 value, 3
     * no-display flag and 4 output variable. The return starts at -5 and becomes -3 on any
     * failure. For example, a write that gives false returns -3 at once. An empty value with an
     * output variable set skips the write and stores the read value.
     */
    fun runSetSecureSetting(actionName: String, toExecute: TaskerAction, taskVars: Bundle, parentTask: Task): Int {
        var errorCode = -5
        val settingType = ActionSpecs.secureSettingType(findService().getIntArg(toExecute, 0))
        val settingKey = findService().getStringArgWithVars(toExecute, 1, taskVars)
        val settingValue = findService().getStringArgWithVars(toExecute, 2, taskVars) ?: ""
        val outputVariable = findService().getVariableNameArg(toExecute, 4, taskVars) ?: ""
        val noDisplay = findService().getBoolArgWithVars(toExecute, 3, taskVars)
        val hasOutputVariable = outputVariable.isNotEmpty()
        val hasValue = settingValue.isNotEmpty()
        /**
         * Logs with the throwable's description, falling back to the message alone if describing
         * it throws, and sets the result to -3.
         */
        val errorCallback = { e: Exception ->
            try {
                TaskerLog.warn("E", "$actionName: ${e.message} : ${describeThrowable(e)}")
            } catch (t: Throwable) {
                TaskerLog.warn("E", "$actionName: ${e.message}")
            }
            errorCode = -3
        }
        try {
            val settingWrite = SecureSettingWrite(settingType, settingKey, settingValue, noDisplay)
            // Only reading into a variable when no value is given
            if (hasValue || !hasOutputVariable) {
                val ok = try {
                    // A SecurityException becomes the result of secureSettingError through
                    // SecurityErrorHandler; other errors reach the catches below.
                    withSetting(findService(), settingWrite).onErrorResumeNext(SecurityErrorHandler).blockingGet() as Boolean
                } catch (e: SettingsWriteException) {
                    // Rethrown so the outer handler can ask for the secure settings permissions.
                    throw e
                } catch (e: Exception) {
                    // Any other exception while blocking is treated as an interruption. The write
                    // is retried on a background thread, this call counts as successful, and the
                    // retry's outcome is only logged.
                    TaskerLog.warn("E", "$actionName: interrupted while setting $settingKey. Trying in a background thread. Returning success")
                    runInBackground {
                        try {
                            val set = withSetting(findService(), settingWrite).blockingGet() as Boolean?
                            TaskerLog.warn("E", "$actionName: set $settingKey in background result: $set")
                        } catch (e: Exception) {
                            TaskerLog.debugException("E", "After retry", e)
                        }
                    }
                    // keep the thread's interrupted state
                    Thread.currentThread().interrupt()
                    true
                }
                if (!ok) {
                    TaskerLog.warn("E", "$actionName: couldn't set setting $settingKey")
                    errorCode = -3
                    return errorCode
                }
            }
            if (hasOutputVariable) {
                // Read after any write, so with both a value and an output variable set, the
                // variable receives the setting as it stands after writing.
                val result = getSettingValue(findService(), settingWrite).blockingGet() as String?
                ValueEvaluator.evaluate(
                    context,
                    outputVariable,
                    result,
                    true,
                    taskVars,
                    actionName,
                    null,
                    arrayOf(parentTask.profileId),
                    parentTask.id
                )
            }
        } catch (e: SettingsWriteException) {
            // A failed write asks for the secure settings permissions, with a handler notification
            // to grant them, before the error is logged.
            findService().helper.requestPermissions(
                PermissionRequester.getSecureSettingsPermissions(),
                SecureSettingsPermissionHandler(findService())
            )
            errorCallback(e)
        } catch (e: Exception) {
            errorCallback(e)
        }
        return errorCode

    }

    /**
     * Maps a SecurityException to secureSettingError and passes every other throwable on as a
     * failed Single.
     */
    private object SecurityErrorHandler : Function<Throwable, SingleSource<out Boolean>> {
        override fun apply(t: Throwable): SingleSource<out Boolean> {
            return if (t is SecurityException)
                secureSettingError(t)
            else
                Single.error(t)
        }
    }

    /**
     * Does nothing before Oreo. Otherwise it posts a warning whose tap opens the element intent
     * for action code 523.
     */
    fun notifyPlainWithoutCategory() {
        if (DeviceInfo.isBeforeOreo()) return
        subscribeNotification(
            TaskerNotification.notifyWarning(
                findService().applicationContext,
                "urcaa",
                getString(R.string.an_notify_plain, findService()),
                getString(R.string.dc_notify_plain_without_category, context)
            ) {
                contentAction = ActivityNotificationConfig(
                    findService(),
                    getElementIntent(findService(), Element.Kind.Action, 523)
                )
            }
        )
    }

    /**
     * Skipped while Kid is active and for tasks created no more than 60000 ms ago, so only tasks
     * older than one minute trigger the info notification.
     */
    fun notifyOldHttpRequest(parentTask: Task) {
        if (Kid.isActive()) return
        if (getTimeSince(parentTask.creationTime) <= 60000) return
        subscribeNotification(
            TaskerNotification.notifyInfo(
                findService().applicationContext,
                "oldhttpp",
                getString(R.string.an_http_request, findService()),
                getString(R.string.dc_notify_old_http, context)
            )
        )
    }

    /**
     * Posts the info notification on each call unless Kid is active.
     */
    fun notifyClearAllVariables() {
        if (Kid.isActive()) return
        subscribeNotification(
            TaskerNotification.notifyInfo(
                findService().applicationContext,
                "clearallvar",
                getString(R.string.an_clear_variable, findService()),
                getString(R.string.dc_notify_clear_all_variables, context)
            )
        )
    }

    /**
     * Applies the same one-minute age check as notifyOldHttpRequest, plus the check in
     * skipGetLocationNotice. The action's name is used both as the title and inside the text.
     */
    fun notifyGetLocation(parentTask: Task) {
        if (skipGetLocationNotice(findService())) return
        if (getTimeSince(parentTask.creationTime) <= 60000) return
        val actionName = getString(R.string.an_get_current_location, findService())
        subscribeNotification(
            TaskerNotification.notifyInfo(
                findService().applicationContext,
                "oldhttpp",
                actionName,
                getString(R.string.dc_notify_get_location_2, context, actionName)
            )
        )
    }

    /**
     * Warns only while overlay permission is missing; tapping the warning leads to
     * OverlayPermissionHandler.
     */
    fun notifyOverlayNeededOnAndroid10() {
        if (OverlayPermission.isGranted(findService())) return
        subscribeNotification(
            TaskerNotification.notifyWarning(
                findService().applicationContext,
                "overan10",
                getString(R.string.ml_android_settings_overlays, findService()),
                getString(R.string.dc_android_10_needs_overlay, context, getAppName(context))
            ) {
                contentAction = OverlayPermissionHandler(findService())
            }
        )
    }

    /**
     * Gathers variable definitions from the task, its project and profiles, and sets them as the
     * task's local variables. A non-profile task with no project takes the project variables of
     * every profile containing it, flattened into one list. Any other task takes its profile's
     * variables plus that profile's project variables. Nothing is set when the combined list is
     * null or empty.
     */
    fun setupTaskVariables(task: Task) {
        val taskVariables = task.profileVariables
        val taskerData = TaskerData.getInstance(findService())
        val project = taskerData.getProjectForTask(task)
        val projectVariables = project?.profileVariables
        val profileVariables = if (!task.isProfileTask && project == null) {
            taskerData.getProfilesForTask(task)
                ?.mapNotNull { taskerData.getProjectForProfile(it)?.profileVariables }
                ?.flatten()
        } else {
            val profile = taskerData.getProfileForTask(task)
            profile?.profileVariables.plusNullable(taskerData.getProfileProjectVariables(profile))
        }
        val allVariables = taskVariables.plusNullable(projectVariables).plusNullable(profileVariables)
        if (allVariables.isNullOrEmpty()) return
        allVariables.toTaskVariables().setLocalVariables(findService(), task.localVariables)
    }

    @JvmOverloads
    fun checkAccessibilityServiceRunning(
        actionName: String,
        needsAccessibility: Boolean,
        name: String,
        title: String = "$actionName: ${getResourceString(R.string.pl_show_on_lock_screen_interactive_everywhere)}",
        text: String = getString(R.string.notification_accessibility_required_for_scene, findService(), name),
        warningKey: String = "requiredaccessibilitynotrunning"
    ): Boolean {
        if (!needsAccessibility) return true
        if (MyAccessibilityService.isRunning()) return true
        TaskerLog.warn("E", "Action requires accessibility but the accessibility service is disabled. Notification posted.")
        TaskerNotification.notifyWarning(findService(), warningKey, title, text) {
            contentAction = AccessibilityPermissionHandler(findService())
        }.subscribeWithErrorHandling(findService(), NoOpAction)
        return false
    }

    /**
     * When the device allows it, closes the shade by broadcast and returns -5 at once. Otherwise
     * it goes through runWithResultCallback, returning -1 while accessibility global action 15
     * runs. If that action reports false, the broadcast is tried. If the broadcast throws, the
     * result is an error only when the accessibility service is not running, after asking for its
     * permission.
     */
    fun closeNotificationShade(action: TaskerAction, parentTask: Task): Int {
        if (DeviceInfo.canCloseSystemDialogs()) {
            findService().sendBroadcast(Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
            return -5
        }
        return runWithResultCallback(
            action,
            null,
            parentTask,
            "Can't dismiss notification shade with accessibility service. If accessibility service is on, your notification shade may already be collapsed which also results in this error. Enable the \"Continue Task On Error\" option in the action to hide this error"
        ) {
            performGlobalAction(findService(), 15, scope, false).map<SimpleResult> { success ->
                if (success) {
                    SimpleResultSuccess()
                } else {
                    try {
                        findService().sendBroadcast(Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
                        SimpleResultSuccess()
                    } catch (e: Throwable) {
                        if (!MyAccessibilityService.isRunning()) {
                            PermissionRequester.forAccessibility(findService()).ensureGranted()
                            "Can't perform global action".toError()
                        } else {
                            SimpleResultSuccess()
                        }
                    }
                }
            }
        }
    }

    /**
     * Undoes addRunningAction from runActionRemotely by removing the action's description from the
     * running list, then resumes the parent task. invoke and clearTaskState do the same.
     */
    private class ClearTaskCallback(
        private val context: HelperExecuteService,
        private val actionString: String,
        private val parentTask: Task
    ) :
        () -> Unit {
        override fun invoke() {
            clearTaskState()
        }

        fun clearTaskState() {
            context.findService().removeRunningAction(actionString)
            context.findService().resumeTask(parentTask)
        }

    }

    /**
     * Logs the message, stores it as the action's error on the task, and fails the task if the
     * action fails on error. It then runs ClearTaskCallback, so the task resumes even after a
     * failure.
     */
    private class RemoteErrorReporter(
        private val parentTask: Task,
        private val action: TaskerAction,
        private val clearTaskCallback: ClearTaskCallback
    ) :
        (String) -> Unit {
        override fun invoke(message: String) {
            report(message)
        }

        fun report(message: String) {
            TaskerLog.error("E", message)
            parentTask.setActionError(action, message)
            if (action.failsTaskOnError())
                parentTask.setFailed(true)
            clearTaskCallback.invoke()
        }

    }

    /**
     * Sends the action to a remote device. The running description is added first, and every path
     * ends in ClearTaskCallback, directly or through RemoteErrorReporter. A missing remote device,
     * a missing RemoteActions install or an empty remote configuration each report an error
     * synchronously. Otherwise the work runs in scope, and the method returns before it finishes.
     */
    fun runActionRemotely(action: TaskerAction, parentTask: Task, taskVars: Bundle) {
        val actionString = ActionSpecs.describeAction(findService(), action, taskVars, parentTask.executionId)
        findService().addRunningAction(actionString)
        val clearTaskCallback = ClearTaskCallback(this, actionString, parentTask)
        val remoteErrorReporter = RemoteErrorReporter(parentTask, action, clearTaskCallback)
        val canRunRemotely = action.hasRemoteDevice()
        if (!canRunRemotely) {
            remoteErrorReporter("Can't run ${action.name} remotely: no remote device")
            return
        }
        val conf = action.getRemoteDevice(context, taskVars, true)
        if (conf != null) {
            if (!RemoteActions.isInstalled(context)) {
                remoteErrorReporter("Can't run ${action.name} remotely: no remote configuration")
                return
            }
            scope.launch {
                try {
                    // A copy is sent, so the original action keeps its remote device and its own
                    // variables.
                    val remoteAction = action.duplicate()
                    var varsSetLocal: HashMap<String, String>? = null
                    // The copy carries no remote device, has the task variables applied to its
                    // arguments, and has no attached variables.
                    remoteAction.setRemoteDevice(null)
                    remoteAction.applyTaskVariables(context, taskVars)
                    remoteAction.attachedVariables?.clear()
                    // For action code 130 with boolean argument 6 set, the task variables named in
                    // string argument 7 are copied into a map sent with the action. In every other
                    // case the map stays null.
                    if (action.code == 130) {
                        if (action.getBoolArg(6).value) {
                            varsSetLocal = HashMap()
                            val names = action.getStringArg(context.resources, 7)
                            taskVars.bundleToMap(varsSetLocal, true, names)
                        }
                    }
                    val varsSetSerializable = varsSetLocal.toSerializableMap()
                    val remoteResult = RemoteActions.run(
                        context,
                        remoteAction,
                        conf,
                        varsSetSerializable
                    )
                    // Variables returned by the remote run are written into the task's bundle,
                    // replacing local values of the same name.
                    remoteResult.variables?.let { variables ->
                        for (name in variables.keys) {
                            taskVars.putString(name, variables[name])
                        }
                    }
                    TaskerLog.debug("E", "Remote action run result: $remoteResult")
                    clearTaskCallback()
                } catch (e: Throwable) {
                    remoteErrorReporter("Error running remote action: ${getErrorMessage(e)}")
                }
            }
            return
        }

        remoteErrorReporter("Can't run ${action.name} remotely: remote device is empty")
    }

    /**
     * Shows a code prompt in the given activity and blocks until it is answered. It succeeds only
     * when the entered code equals the service's accessibilityCode.
     */
    private class StopAllTasksUnlockPrompt(private val service: Service) :
        (Activity) -> Single<Boolean> {
        override fun invoke(activity: Activity): Single<Boolean> {
            val code = activity.prompt(textFromResource(R.string.dt_code_prompt, activity))
                .blockingGet()
            return Single.just(code == service.accessibilityCode)
        }
    }

    /**
     * Generic action behind the stop-all-tasks button. While the UI is locked it first asks for
     * the code; a wrong code yields an error result, and no task is stopped.
     */
    internal class GenericActionStopAllTasks() : GenericActionService("GenericActionStopAllTasks") {
        override fun execute(context: Service, coroutineScope: CoroutineScope): Single<SimpleResult> {
            val unlocked = if (UiLock.isUiLocked(context)) {
                runInActivity(context, StopAllTasksUnlockPrompt(context)).blockingGet()
            } else {
                true
            }
            if (!unlocked) {
                return Single.just(getString(R.string.err_bad_ui_lock_code, context).toError())
            }

            ExecuteService.stopAllTasks(context)
            return Single.just(SimpleResultSuccess())
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes 1 because createFromParcel returns null only for 0, so reading this parcel
            // rebuilds an instance.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GenericActionStopAllTasks> {
            override fun createFromParcel(parcel: Parcel): GenericActionStopAllTasks? {
                return when (parcel.readInt()) {
                    0 -> null
                    else -> GenericActionStopAllTasks()
                }
            }

            override fun newArray(size: Int): Array<GenericActionStopAllTasks?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Errors from shutdown go to the service's handleError instead of the caller.
     */
    fun shutdownTts(tts: TextToSpeech) {
        try {
            tts.shutdown()
        } catch (e: Throwable) {
            findService().handleError(e)
        }
    }

    /**
     * Shared path for asynchronous actions. It registers the action description, runs doer with
     * the service, turns any error into a SimpleResultError through ErrorResultMapper, and returns
     * -1 straight away. When a failed result arrives, the status becomes Err, the error is logged
     * and stored on the task, and the task fails if the action fails on error. The running
     * description is removed on success and failure alike. With prefix "X" and message "Y", the
     * stored error reads "X: Y".
     */
    fun runWithResultCallback(
        action: TaskerAction,
        bundle: Bundle?,
        parentTask: Task,
        errorMessagePrefixIfItErrorsOut: String,
        doer: (Context) -> Single<SimpleResult>
    ): Int {
        val actionString = ActionSpecs.describeAction(findService(), action, bundle, parentTask.executionId)
        findService().addRunningAction(actionString)
        val single = doer(findService()).onErrorResumeNext(ErrorResultMapper)
        subscribeResult(single, Consumer { simpleResult ->
            if (!simpleResult.success) {
                val errorMessage = "$errorMessagePrefixIfItErrorsOut: ${simpleResult.errorMessage}"
                TaskerLog.error("E", errorMessage)
                action.setStatus(TaskerAction.Status.Err)
                parentTask.setActionError(action, errorMessage)
                if (action.failsTaskOnError()) {
                    parentTask.setFailed(true)
                }
            }
            findService().removeRunningAction(actionString)
        })
        return -1
    }

    /**
     * Tries root first, then ADB over Wi-Fi, then TaskerSettings. The first two run "svc bluetooth
     * enable" or "svc bluetooth disable" and turn the shell result into a SimpleResult. The whole
     * choice runs inside getResultInBackground.
     */
    fun toggleBluetooth(action: TaskerAction, taskVars: Bundle?, parentTask: Task, on: Boolean): Int {
        return runWithResultCallback(
            action,
            taskVars,
            parentTask,
            "Couldn't toggle bluetooth: "
        ) { context ->
            getResultInBackground<SimpleResult> {
                val isRooted = RootAccess.isRooted(context, true).blockingGet()
                val command = "svc bluetooth ${if (on) "enable" else "disable"}"
                if (isRooted) {
                    ShellRunner.runAsRoot(command).blockingGet().toSimpleResult()
                } else if (AdbShell.isAvailable()) {
                    ShellRunner.runWithAdbWifi(context, findService().helper.scope, command, "bluetooth")
                        .blockingGet().toSimpleResult()
                } else {
                    TaskerSettings.toggleBluetooth(context, InputToggleBluetooth(on)).blockingGet()
                }
            }
        }
    }

    /**
     * Runs doer in the background and treats -1 as success. Any other value, for example 0,
     * becomes an error reading "error " followed by the prefix.
     */
    fun runWithIntResult(
        action: TaskerAction,
        bundle: Bundle?,
        parentTask: Task,
        errorMessagePrefixIfItErrorsOut: String,
        doer: (Context) -> Int
    ): Int {
        return runWithResultCallback(action, bundle, parentTask, errorMessagePrefixIfItErrorsOut) {
            getResultInBackground {
                doer(context)
            }.map<SimpleResult> { if (it == -1) SimpleResultSuccess() else "error $errorMessagePrefixIfItErrorsOut".toError() }
        }
    }

    fun runShellWithTaskerSettings(
        action: TaskerAction,
        bundle: Bundle?,
        parentTask: Task,
        command: String,
        timeout: Long,
        inputFlag1: Boolean,
        inputFlag2: Boolean,
        outputVariable: String?,
        errorVariable: String?
    ): Int {
        // RunShellAction writes the command's output and error into bundle under the given
        // variable names.
        return runWithResultCallback(
            action,
            bundle,
            parentTask,
            "Couldn't run shell with Tasker Settings",
            RunShellAction(timeout, command, inputFlag1, inputFlag2, errorVariable, bundle, outputVariable)
        )
    }

    /**
     * Notifies only on rooted devices, and only for action codes found in
     * actionsWithRootAndGlobalOptions. The boolean argument at the pair's second index must be on
     * and the one at its first index off.
     */
    fun notifyRootButNotGlobal(context: Context, actionCode: Int, toExecute: TaskerAction) {
        if (!DeviceInfo.hasRoot(context)) return
        val argNumbers = actionsWithRootAndGlobalOptions[actionCode] ?: return
        if (!toExecute.getBoolArg(argNumbers.second).value) return
        if (toExecute.getBoolArg(argNumbers.first).value) return
        subscribeNotification(
            TaskerNotification.notifyInfo(
                findService(),
                "rootbutnotglobal",
                getString(R.string.root_but_not_global_namespace, findService()),
                getString(R.string.root_but_not_global_namespace_explained, findService())
            )
        )
    }

    fun getParcelables(actionUuid: String?, taskVars: Bundle?): Array<Parcelable>? {
        if (DeviceInfo.isBeforeApi29())
            return null

        return null
    }

    /**
     * Builds a requester for the permissions tied to the action code and offers
     * actionToGetPermission as the way to grant them.
     */
    @TargetApi(26)
    fun requestPermissionForCode(code: Int, actionToGetPermission: NotificationConfig): Boolean =
        requestPermissionsFor(PermissionRequester.forActionCode(context, code), actionToGetPermission)

    /**
     * The default config is a NormalPermissionHandler over a requester for the same keys.
     * permissionKeys are spread into the vararg permissions parameter.
     */
    @TargetApi(26)
    @JvmOverloads
    fun requestPermissions(
        permissionKeys: Array<String>,
        actionConfig: NotificationConfig? = NormalPermissionHandler(
            context,
            PermissionRequester(context, permissions = *permissionKeys)
        )
    ): Boolean =
        requestPermissionsFor(PermissionRequester(context, permissions = *permissionKeys), actionConfig)

    /**
     * Keeps one ongoing, silent notification listing the running task names joined by "|"; for
     * example, {"A","B"} gives "A|B". An empty set cancels it through the same tag, and nothing
     * happens while Kid is active or before Oreo. Its button stops all tasks, and a tap opens the
     * running-tasks screen.
     */
    fun updateRunningTasksNotification(runningTaskNames: Set<String>) {
        if (Kid.isActive()) return
        if (DeviceInfo.isBeforeOreo()) return
        if (runningTaskNames.isEmpty()) {
            TaskerNotification.cancel(findService(), "running_tasks_tasker")
            return
        }
        subscribeNotificationWithConsumer(
            TaskerNotification(
                findService(),
                getString(R.string.ml_running_tasks, findService()),
                runningTaskNames.joinToString("|"),
                autoCancel = false,
                icon = NotificationIconResource(R.drawable.mw_maps_directions_run),
                tag = "running_tasks_tasker",
                contentAction = NotificationIntentConfig(findService(), Intent(findService(), com.fenvolia.compose.runningtasks.ui.ActivityRunningTasks::class.java)),
                ongoing = true,
                silent = true,
                button = NotificationButtonForConfig(StopAllTasksNotification(findService())),
                channel = NotificationChannelInfo(
                    "running_tasks",
                    getString(R.string.ml_running_tasks, findService()),
                    "Notifications that show what Tasks Tasker is currently running",
                    2
                )
            ).show()
        )
    }

    /**
     * Generic action that clears empty notification groups. Its title is written to and read back
     * from the parcel.
     */
    class GenericActionClearEmptyGroups(val title: String) :
        GenericActionService() {
        override fun execute(context: Service, coroutineScope: CoroutineScope): Single<SimpleResult> {
            TaskerNotification.clearEmptyGroups(context)
            return Single.just(SimpleResultSuccess())
        }

        /**
         * The !! throws if the parcel holds a null string.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GenericActionClearEmptyGroups> {
            override fun createFromParcel(parcel: Parcel): GenericActionClearEmptyGroups {
                return GenericActionClearEmptyGroups(parcel)
            }

            override fun newArray(size: Int): Array<GenericActionClearEmptyGroups?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Lazy initializer for backgroundThreadScheduler. Each call reads
     * service.backgroundScheduler.get(), but lazy calls it only once.
     */
    private class BackgroundSchedulerProvider(private val service: ExecuteService) : () -> Scheduler {
        override fun invoke() = scheduler

        val scheduler: Scheduler get() = service.backgroundScheduler.get()
    }

    /**
     * Completion callback that ignores the event, for calls that require one.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {

        }

    }

    /**
     * Posts an action-error notification only when every filter passes. Kid must be inactive, both
     * task and action present, and the status Err or Exception. The action code must not be 130,
     * the action must fail its task on error, and isDisabled must be false. The code must be
     * absent from cleanShutdownActions, the task id non-negative, some error text or code present,
     * and isNotifyErrors set.
     */
    fun showTaskerNotificationOrLog(
        task: Task?,
        action: TaskerAction?,
        status: TaskerAction.Status,
        currentTaskAction: Int,
        actionCode: Int,
        errorCode: String?,
        message: String?,
        logCat: CharSequence?
    ) {
        if (Kid.isActive())
            return
        if (action == null || task == null)
            return
        if (status != TaskerAction.Status.Err && status != TaskerAction.Status.Exception) return
        if (actionCode == 130) return
        if (!action.failsTaskOnError()) return
        if (isDisabled()) return
        if (cleanShutdownActions.contains(actionCode)) return
        val taskId = task.id
        if (taskId < 0) return
        // The message wins when given. Otherwise logcat matches of "/E " are kept, except ones
        // containing the result, Error or exe markers, and their text after "/E " is joined with
        // newlines. For example, "x/E Boom" yields "Boom", while "x/E Error: foo" is dropped. An
        // empty join gives null.
        val logCatLine =
            message ?: logCat?.toString()?.getAllMatches("/E (.+)")
                ?.filter { !(it.value.isEmpty() || it.value.containsAny("E result", "E Error: ", "E exe:")) }
                ?.mapNotNull { it.groups[1]?.value.nullIfEmpty() }
                ?.joinToString("\n").nullIfEmpty()


        if (errorCode == null && logCatLine == null) return
        if (!findService().isNotifyErrors)
            return


        val code = "Error Code: $errorCode"
        // With logcat line "Boom" and code "5", the text is "Boom (Error Code: 5)". With no line,
        // it is "Error Code: 5. Try running the task manually…". A null code with a line gives the
        // line alone.
        val msg = if (logCatLine == null) "$code. Try running the task manually in Tasker to see what the error is."
        else logCatLine + (if (errorCode == null) "" else " ($code)")

        val actionName = ActionSpecs.getActionName(actionCode)

        val textBuilder =
            StringBuilder("Click For more info.\nAction: '$actionName' (step ${currentTaskAction + 1})")
        if (task.hasName())
            textBuilder.append("\nTask: '${task.name}'")

        TaskerData.getLoaded(findService()).getProfile(task.profileId)?.let {
            var profileName = it.getDisplayName(findService())
            // Profile names over 20 characters are cut to 20 and followed by "...".
            if (profileName.length > 20)
                profileName = profileName.substring(0, 20) + "..."
            textBuilder.append("\nProfile: '${profileName}'")
        }

        val notificationText = textBuilder.append("\n${msg}").toString()
        val notificationTitle = getString(R.string.tasker_action_error, context)

        // The key joins errorPrefix, task id, step index and action code, so each failing step of
        // each task has its own notification key.
        subscribeNotification(
            TaskerNotification.notifyWarning(
                findService(),
                "${errorPrefix}${taskId}-${currentTaskAction}-${actionCode}",
                notificationTitle,
                notificationText
            ) {
                val channelName = context.getString(R.string.action_error_notifications)
                val channelDescription =
                    context.getString(R.string.action_error_notifications_category_explained)
                val vibrationPattern = longArrayOf(0L, 100L, 50L, 100L)
                channel = NotificationChannelInfo(
                    "action_error_notifications",
                    channelName,
                    channelDescription,
                    4,
                    vibrationPattern = vibrationPattern,
                    enableVibration = true
                )
                group = NotificationGroup("actionerror")
                // Tapping shows the full text without the first line, with a blank line between
                // entries.
                contentAction = ShowTextNotificationConfig(
                    findService(),
                    notificationTitle,
                    notificationText.removePrefix("Click For more info.\n").replace("\n", "\n\n")
                )
                buttons.add(NotificationButtonOpenTask(context, "Open Task On Error", null, null, task.id))
                buttons.add(NotificationButtonChannelSettings(context, "action_error_notifications"))
                // Joda formats the current time as a short date and time for the sub text.
                subText = org.joda.time.format.DateTimeFormat.shortDateTime().print(System.currentTimeMillis())
                showTimestamp = true
                timestamp = System.currentTimeMillis()
            }
        )
    }

    /**
     * Maps 1 and 4 to 2, and 2 to 3. Any other value, such as 0 or 3, becomes 1.
     */
    fun convertOption(option: Int): Int {
        return when (option) {
            1, 4 -> 2
            2 -> 3
            else -> 1
        }
    }

    fun onTaskDone(task: Task) {
    }

}
