/*
 * Defines Kill All Apps, which takes no arguments. The executor gets the activity manager and
 * lists the installed applications by package name. It drops this app's own package and calls
 * killBackgroundProcesses for each remaining package. It reports success once the loop ends,
 * whatever each call did.
 */
package com.fenvolia.taskerm.action.killapp

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.activityManager
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Kill All Apps: kills the background processes of every installed app but this one. */
class KillAllAppsAction : ActionBase<KillAllAppsInput, ActionEditHelper<KillAllAppsInput>, KillAllAppsExecutor>(ActionSpec(
    1615, R.string.an_kill_all_apps, 35, 0, "kill_all_apps"
)) {
    override fun createInput() = KillAllAppsInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<KillAllAppsInput> = object : ActionEditHelper<KillAllAppsInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        KillAllAppsExecutor(service, action, taskVars, this)
}

/** Kill All Apps has no arguments. */
class KillAllAppsInput

class KillAllAppsExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<KillAllAppsInput, *, *>
) : TaskerActionExecutor<KillAllAppsInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: KillAllAppsInput): SimpleResult {
        // Without an activity manager nothing is killed and the action fails.
        val activityManager = service.activityManager ?: return ResultFactory.error("No activity manager")
        // Flag 0 asks for the plain application list. Filtering out service.packageName means the
        // app running the task is never a target.
        service.packageManager.getInstalledApplications(0)
            .map { it.packageName }
            .filter { it != service.packageName }
            .forEach { activityManager.killBackgroundProcesses(it) }
        // Success means only that the call was made for every listed package.
        return SuccessResult()
    }
}
