/*
 * Writes one line to the system log. SystemLogAction maps the tag, message and level into
 * SystemLogInput. SystemLogExecutor requires the message, turns the level into an android.util.Log
 * priority and calls Log.println.
 */
package com.fenvolia.taskerm.action.system

import android.os.Bundle
import android.util.Log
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

/** System Log: writes a message with a tag and a level (0 Verbose to 4 Error) to the system log. */
class SystemLogAction : ActionBase<SystemLogInput, ActionEditHelper<SystemLogInput>, SystemLogExecutor>(ActionSpec(
    1403, R.string.an_system_log, 104, 0, "system_log",
    1, R.string.pl_tag, "t:1:?", 1, 0,
    1, R.string.pl_message, "t:3", 1, 1,
    0, R.string.pl_level, "0:4", 0, 0
)) {
    override fun createInput() = SystemLogInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SystemLogInput> = object : ActionEditHelper<SystemLogInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SystemLogExecutor(service, action, taskVars, this)
}

/**
 * Only the message is required. An unset level counts as 0 and an unset tag is replaced in
 * runAction.
 */
class SystemLogInput(
    @get:TaskerInputField(argNo = 0) var tag: String? = null,
    @get:TaskerInputField(argNo = 1) var message: String? = null,
    @get:TaskerInputField(argNo = 2) var level: Int? = null
)

class SystemLogExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SystemLogInput, *, *>
) : TaskerActionExecutor<SystemLogInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: SystemLogInput): SimpleResult {
        // Only a null message fails; an empty string is still logged.
        val message = input.message ?: return ResultFactory.error("No message to log")
        // Level 0 is Log.VERBOSE (2), up to level 4, Log.ERROR (6).
        val priority = Log.VERBOSE + (input.level ?: 0).coerceIn(0, 4)
        // Out-of-range levels are clamped first, so 9 becomes 4 and logs at ERROR, while level 2
        // gives 2 + 2 = 4, Log.INFO. A missing tag falls back to "Task".
        Log.println(priority, input.tag ?: "Task", message)
        return SuccessResult()
    }
}
