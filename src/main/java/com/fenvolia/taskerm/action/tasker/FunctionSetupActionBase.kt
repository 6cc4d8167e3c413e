package com.fenvolia.taskerm.action.tasker

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Functions: runs the functions that arg 1 calls (FunctionBase.all, set up by FunctionSetupAction); the last one's output is the action's. */
class FunctionSetupActionBase : ActionBase<FunctionsInput, FunctionSetupAction, RunFunctionsTask>(ActionSpec(
    365, R.string.an_functions, 90, 0, "functions",
    1, R.string.pl_requirements, "t:1:?", 0, 0,
    1, R.string.pl_function, "t:3", 1, 1
)) {
    override fun createInput() = FunctionsInput()

    /** What the called functions need, together. */
    override fun getRequiredPermissions(context: Context, input: FunctionsInput): Array<String>? =
        input.functions?.flatMap { it.function.permissionsFor(context, it.args).orEmpty().asIterable() }?.distinct()?.takeIf { it.isNotEmpty() }?.toTypedArray()

    override fun createEdit(edit: ActionEdit) = FunctionSetupAction(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        RunFunctionsTask(service, action, taskVars, this)
}
