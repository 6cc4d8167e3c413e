/*
 * Defines the Kill Apps action. KillAppAllAction links the action spec to KillAppsInput, a plain
 * edit helper and KillAppsExecutor. The executor reuses the single-app executor
 * HelperActionKillApp for each chosen app, in list order. The list of apps reaches
 * KillAppsInput.apps through argument 0.
 */
package com.fenvolia.taskerm.action.killapp

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.AppBasic
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Kill Apps: stops each of the chosen apps, as Kill App stops one. */
class KillAppAllAction : ActionBase<KillAppsInput, ActionEditHelper<KillAppsInput>, KillAppsExecutor>(ActionSpec(
    1616, R.string.an_kill_apps, 35, 0, "kill_apps",
    2, R.string.pl_apps_to_kill, "", 0, 1
)) {
    override fun createInput() = KillAppsInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<KillAppsInput> = object : ActionEditHelper<KillAppsInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        KillAppsExecutor(service, action, taskVars, this)
}

class KillAppsInput(
    @get:TaskerInputField(argNo = 0) var apps: Array<AppBasic>? = null
)

/** Kills each chosen app as Kill App does (HelperActionKillApp), and stops at the first that fails. */
class KillAppsExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<KillAppsInput, *, *>
) : TaskerActionExecutor<KillAppsInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: KillAppsInput): SimpleResult {
        // A null or empty list returns an error before any app is touched, so an empty selection
        // never reports success.
        val apps = input.apps?.takeIf { it.isNotEmpty() } ?: return ResultFactory.error("No apps specified")
        // One single-app executor is built before the loop and reused for every app. It gets this
        // executor's service, action and task variables.
        val killApp = HelperActionKillApp(service, action, taskVars, KillAppAction())
        apps.forEach {
            // The first failing result is returned unchanged. Later apps are not killed, and
            // earlier apps stay killed. For example, with three apps where the second fails, only
            // the first is stopped.
            val result = killApp.runAction(KillAppInput(it))
            if (!result.isSuccess) return result
        }
        // Reached only when every app in the list succeeded.
        return SuccessResult()
    }
}
