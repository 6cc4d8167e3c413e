package com.fenvolia.taskerm.helper.actions.execute

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerAction

/**
 * Perform Task: runs a stored task with %par1 and %par2. ExecuteService runs this code itself
 * (with priority and variable passing); the executor here starts the task by name.
 */
class ExecuteTaskAction : ActionBase<ExecuteTaskInput, ActionEditHelper<ExecuteTaskInput>, ExecuteTaskExecutor>(ActionSpec(
    130, R.string.an_perform_task, 35, 0, "perform_task",
    1, R.string.pl_name, "t:1", 0, 1,
    0, R.string.pl_priority, "0:50:0", 0, 0,
    1, R.string.pl_parameter_1, "t:1:?", 0, 0,
    1, R.string.pl_parameter_2, "t:1:?", 0, 0,
    1, R.string.pl_return_value_variable, "t:1:?", 1, 0,
    3, R.string.pl_stop, "", 0, 0,
    3, R.string.pl_local_variable_passthrough, "", 0, 0,
    1, R.string.pl_limit_passthrough_to, "t:1:?", 0, 0
)) {
    override fun createInput() = ExecuteTaskInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ExecuteTaskInput> = object : ActionEditHelper<ExecuteTaskInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ExecuteTaskExecutor(service, action, taskVars, this)
}

/** Arguments of Perform Task that the executor reads. */
class ExecuteTaskInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 2) var parameter1: String? = null,
    @get:TaskerInputField(argNo = 3) var parameter2: String? = null,
    @get:TaskerInputField(argNo = 5) var stop: Boolean? = null
)

class ExecuteTaskExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ExecuteTaskInput, *, *>
) : TaskerActionExecutor<ExecuteTaskInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ExecuteTaskInput): SimpleResult {
        val name = input.name ?: return ResultFactory.error("No task name")
        val vars = Bundle()
        input.parameter1?.let { vars.putString(Task.getParameterName(1), it) }
        input.parameter2?.let { vars.putString(Task.getParameterName(2), it) }
        if (!ExecuteService.runTask(service, name, vars)) return ResultFactory.error("No task named $name")
        if (input.stop == true) getTaskRunner()?.requestStop()
        return SuccessResult()
    }
}
