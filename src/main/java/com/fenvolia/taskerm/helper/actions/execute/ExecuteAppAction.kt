/*
 * Launch App action: the action class gives an empty input, a plain edit helper and a new executor
 * per run. The executor turns the chosen app's package into its launch intent, adds the optional
 * data and new-copy flags, and starts it through the service. A missing app or a package with
 * nothing to launch ends the action with an error before anything is started.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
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

/** Launch App: starts an app's launcher activity, optionally with data, optionally as a new copy. */
class ExecuteAppAction : ActionBase<ExecuteAppInput, ActionEditHelper<ExecuteAppInput>, ExecuteAppExecutor>(ActionSpec(
    1109, R.string.an_launch_app, 35, 0, "launch_app",
    2, R.string.pl_app, "", 0, 1,
    1, R.string.pl_data, "t:1:?", 0, 0,
    3, R.string.pl_always_start_new_copy, "", 0, 0
)) {
    /**
     * Every field starts null; the executor reads a null data as no data and a null newCopy as
     * off.
     */
    override fun createInput() = ExecuteAppInput()

    /**
     * An anonymous subclass with no overrides, so editing uses ActionEditHelper's behaviour
     * unchanged.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<ExecuteAppInput> = object : ActionEditHelper<ExecuteAppInput>(edit, this) {}

    /**
     * Each call builds a new executor bound to this service, action and task variables.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ExecuteAppExecutor(service, action, taskVars, this)
}

/** Arguments of Launch App, in argument order. */
class ExecuteAppInput(
    @get:TaskerInputField(argNo = 0) var app: AppBasic? = null,
    @get:TaskerInputField(argNo = 1) var data: String? = null,
    @get:TaskerInputField(argNo = 2) var newCopy: Boolean? = null
)

class ExecuteAppExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ExecuteAppInput, *, *>
) : TaskerActionExecutor<ExecuteAppInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ExecuteAppInput): SimpleResult {
        // A null app and an app with a null package name both stop here with the same error.
        val packageName = input.app?.packageName ?: return ResultFactory.error("No app")
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // becomes this error.
        val intent = service.packageManager.getLaunchIntentForPackage(packageName)
            ?: return ResultFactory.error("$packageName has nothing to launch")
        // Given data replaces whatever data the launch intent carried; without it the intent is
        // left as the package manager built it.
        input.data?.let { intent.data = Uri.parse(it) }
        // Only an explicit true adds the flags; together they ask for a new task each time instead
        // of bringing an existing one forward.
        if (input.newCopy == true) intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        service.launchActivity(intent, true)
        return SuccessResult()
    }
}
