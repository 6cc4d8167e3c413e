/*
 * Stops an Android app named by the action's package input, choosing among several ways to do it.
 * Packages whose name contains "acore" are refused. When the service may use privileged APIs and
 * PrivilegedPermissionCheck passes, the method returns success at that point. Without a privileged
 * shell it shows a warning notification that links to ADB Wifi permission handling and falls back
 * to ActivityManager.killBackgroundProcesses. Otherwise it runs "am force-stop" through the shell
 * runner, using root only when root is both requested and available, and maps the command result
 * to success or failure.
 */
package com.fenvolia.taskerm.action.killapp

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.notification.AdbWifiPermissionHandler
import com.fenvolia.taskerm.notification.NotificationDrawableIcon
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.devicepolicy.PrivilegedPermissionCheck
import com.fenvolia.taskerm.shell.CommandResult
import com.fenvolia.taskerm.shell.IShellCommandRunner as ShellCommandRunner
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.activityManager
import com.fenvolia.taskerm.util.canUsePrivileged
import com.fenvolia.taskerm.util.failure
import com.fenvolia.taskerm.util.getStringFromResource
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.RootAccess
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.TaskerLog

class HelperActionKillApp(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<KillAppInput, *, *>
) : TaskerActionExecutor<KillAppInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: KillAppInput): SimpleResult {
        val useRoot = input.useRoot
        // A null package input or package name skips all steps and yields the "No app specified"
        // failure.
        return input.appPackage?.packageName?.let {
            // Root availability is checked only when the input asks for root, and the call blocks
            // until the check finishes. The result is later combined with useRoot, so root is used
            // only when both are true.
            val canRoot = if (useRoot) RootAccess.canRoot(service, true).blockingGet() else false
            TaskerLog.info("E", "kill app: $it root: $useRoot canRoot: $canRoot")
            val activityManager = service.activityManager
            // The missing-service error is reported to the service and is also returned as the
            // action's failure message.
            if (activityManager == null) {
                service.reportError(R.string.err_no_activity_manager)
                return failure(getStringFromResource(R.string.err_no_activity_manager, service))
            }
            // The pattern matches anywhere in the name, so any package containing "acore" is
            // refused before any kill is attempted.
            if (Regex("acore").containsMatchIn(it)) {
                val message =
                    "killApp: ignoring package resembling Android core: $it"
                TaskerLog.warning("E", message)
                return failure(
                    message
                )
            }
            // check() is compared with true, so a null result counts as not passing and execution
            // continues.
            if (service.canUsePrivileged && PrivilegedPermissionCheck(
                    service,
                    it
                ).check() == true
            ) {
                return SuccessResult()
            }

            // Without a privileged shell only background processes can be killed
            if (!launch { ShellCommandRunner.canRunPrivilegedCommand(service) }.blockingGet()) {
                // blockingAwait waits until the warning notification has been posted, and only
                // then does the kill run. That kill reaches background processes only.
                NotificationInfo2.notifyWarningAsync(
                    service,
                    "adbwifikillwarning",
                    getString(R.string.an_kill_app),
                    getString(R.string.tip_action_requires_root_or_ADB_Wifi_root_equivalent)
                ) {
                    statusBarIcon =
                        NotificationDrawableIcon(R.drawable.mw_hardware_security)
                    contentIntent = AdbWifiPermissionHandler(service)
                }.blockingAwait()
                activityManager.killBackgroundProcesses(it)
                return SuccessResult()
            }
            // The lambda given to runCommandSync repeats the notify-and-kill fallback and returns
            // an empty CommandResult. When the runner invokes that lambda is decided by
            // ShellCommandRunner.
            val commandResult = launch {
                ShellCommandRunner.runCommandSync(
                    service,
                    "am force-stop $it",
                    "kill-app",
                    useRoot && canRoot
                ) {
                    NotificationInfo2.notifyWarningAsync(
                        service,
                        "adbwifikillwarning",
                        getString(R.string.an_kill_app),
                        getString(R.string.tip_action_requires_root_or_ADB_Wifi_root_equivalent)
                    ) {
                        statusBarIcon =
                            NotificationDrawableIcon(R.drawable.mw_hardware_security)
                        contentIntent = AdbWifiPermissionHandler(service)
                    }.blockingAwait()
                    activityManager.killBackgroundProcesses(it)
                    CommandResult()
                }
            }.blockingGet()

            // A failed command is logged and becomes a failure that carries the CommandResult's
            // text. This if expression is the value of the let block, so it is what the method
            // returns.
            val commandSuccessful = commandResult.isSuccess()
            if (!commandSuccessful) {
                val message = "killApp: command not successful: $commandResult"
                TaskerLog.error("E", message)
                failure(
                    message
                )
            } else SuccessResult()
        } ?: failure("No app specified")
    }
}
