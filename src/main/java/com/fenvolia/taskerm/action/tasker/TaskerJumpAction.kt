/*
 * Moves a running task to another of its actions. TaskerJumpAction declares one number argument,
 * ranged 1 to 999 in its spec. TaskerJumpExecutor.runAction gets the running task, checks the
 * number against that task's real action count, and sets the task's current action index.
 */
package com.fenvolia.taskerm.action.tasker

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

/** Goto: continues the running task at the given action number (1 is the first action). */
class TaskerJumpAction : ActionBase<TaskerJumpInput, ActionEditHelper<TaskerJumpInput>, TaskerJumpExecutor>(ActionSpec(
    1413, R.string.an_goto, 90, 0, "goto",
    0, R.string.pl_number, "1:999", 1, 1
)) {
    override fun createInput() = TaskerJumpInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TaskerJumpInput> = object : ActionEditHelper<TaskerJumpInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TaskerJumpExecutor(service, action, taskVars, this)
}

/**
 * This is null when the argument is unset, and runAction fails on that.
 */
class TaskerJumpInput(
    @get:TaskerInputField(argNo = 0) var number: Int? = null
)

class TaskerJumpExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TaskerJumpInput, *, *>
) : TaskerActionExecutor<TaskerJumpInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TaskerJumpInput): SimpleResult {
        val number = input.number ?: return ResultFactory.error("No action number")
        // The jump changes the running task's position, so with no task runner there is nothing to
        // move and the action fails.
        val task = getTaskRunner() ?: return ResultFactory.error("Not running in a task")
        // The check uses the task's real size, not the spec's 999: in a task of 5 actions, 6 fails
        // while 1 to 5 pass. The 1-based number then becomes a 0-based index, so 3 sets index 2.
        if (number < 1 || number > task.actionCount) return ResultFactory.error("No action number $number in this task")
        // The service moves on to the task's current index after this action.
        task.currentActionIndex = number - 1
        return SuccessResult()
    }
}
