/*
 * Perform Task looks a stored task up by name and runs the result of its duplicate call, with a
 * priority, %par1 and %par2 and optionally the caller's local variables. The spec lists eleven
 * arguments; the input reads only the six the executor uses, and the argument for the limit on
 * passed variables is read straight from the action through the service. After starting the task
 * it can ask the calling task to stop.
 */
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
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.ValueEvaluator

/**
 * Perform Task: runs a stored task, with %par1 and %par2 and, when asked, the caller's local
 * variables. Argument 10 is its Structure Output switch (StructuredOutput).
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
    1, R.string.pl_limit_passthrough_to, "t:1:?", 0, 0,
    1, R.string.pl_reserved, "t:1:?", 0, 0,
    1, R.string.pl_reserved, "t:1:?", 0, 0,
    3, R.string.pl_make_output_structure, "bosta", 0, 0
)) {
    override fun createInput() = ExecuteTaskInput()

    /**
     * Arguments 8 and 9 are always hidden; every other argument keeps the visibility the base
     * helper decides.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<ExecuteTaskInput> = object : ActionEditHelper<ExecuteTaskInput>(edit, this) {
        // Arguments 8 and 9 only hold argument 10's place.
        override fun isArgVisible(argNo: Int): Boolean? = if (argNo == 8 || argNo == 9) false else super.isArgVisible(argNo)
    }

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ExecuteTaskExecutor(service, action, taskVars, this)
}

/** Arguments of Perform Task that the executor reads; a priority of 0 keeps the task's own. */
class ExecuteTaskInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var priority: Int? = null,
    @get:TaskerInputField(argNo = 2) var parameter1: String? = null,
    @get:TaskerInputField(argNo = 3) var parameter2: String? = null,
    @get:TaskerInputField(argNo = 5) var stop: Boolean? = null,
    @get:TaskerInputField(argNo = 6) var passthrough: Boolean? = null
)

class ExecuteTaskExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ExecuteTaskInput, *, *>
) : TaskerActionExecutor<ExecuteTaskInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ExecuteTaskInput): SimpleResult {
        val name = input.name ?: return ResultFactory.error("No task name")
        // The priority set below goes on the duplicate that gets run, not on the task object the
        // lookup returned; an unknown name fails the action.
        val run = ProjectData.getInstance(service).getTaskByName(name)?.duplicate()
            ?: return ResultFactory.error("No task named $name")
        // Only a positive priority is applied, e.g. 10 sets 10; null or 0 leaves the task's own
        // priority.
        input.priority?.takeIf { it > 0 }?.let { run.priority = it }
        val vars = Bundle()
        if (input.passthrough == true) {
            // Only the caller's local variables named in the limit (as written) go, or all without one.
            val names = service.getVariableNameArg(action, 7, taskVars)?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
            // Only keys starting with % are copied, so other entries in the task's bundle never
            // pass through.
            taskVars.keySet().filter { it.startsWith("%") && (names.isEmpty() || it in names) }
                .forEach { vars.putString(it, taskVars.getString(it)) }
        }
        // Written after the passthrough, so a given parameter replaces a passed local of the same
        // name.
        input.parameter1?.let { vars.putString(Task.getParameterName(1), it) }
        input.parameter2?.let { vars.putString(Task.getParameterName(2), it) }
        // The caller may be null; then the source name is null and the stop below is skipped.
        val caller = getTaskRunner()
        ExecuteService.execute(service, run, vars, ValueEvaluator.createSource("task", caller?.name), false)
        // Stop is requested only after execute has been called, so the new task has already been
        // handed over.
        if (input.stop == true) caller?.requestStop()
        return SuccessResult()
    }
}
