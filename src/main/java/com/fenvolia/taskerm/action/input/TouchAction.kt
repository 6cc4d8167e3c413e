/*
 * Defines Touch, a long press. The executor requires both coordinates and picks a hold time. It
 * then sends an input swipe whose start and end are the same point through runInputCommand.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Touch: holds a finger on one point of the screen for the given time (a long press). */
class TouchAction : ActionBase<TouchInput, ActionEditHelper<TouchInput>, TouchExecutor>(ActionSpec(
    1603, R.string.an_long_touch, 45, 0, "long_touch",
    0, R.string.pl_x_coordinate, "0:10000", 1, 1,
    0, R.string.pl_y_coordinate, "0:10000", 1, 1,
    0, R.string.pl_duration_ms, "0:10000", 1, 0
)) {
    override fun createInput() = TouchInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TouchInput> = object : ActionEditHelper<TouchInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TouchExecutor(service, action, taskVars, this)
}

/**
 * x and y are required at run time, while durationMs is optional.
 */
class TouchInput(
    @get:TaskerInputField(argNo = 0) var x: Int? = null,
    @get:TaskerInputField(argNo = 1) var y: Int? = null,
    @get:TaskerInputField(argNo = 2) var durationMs: Int? = null
)

class TouchExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TouchInput, *, *>
) : TaskerActionExecutor<TouchInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TouchInput): SimpleResult {
        // x is checked before y, so when both are missing the error names x.
        val x = input.x ?: return ResultFactory.error("No x coordinate")
        val y = input.y ?: return ResultFactory.error("No y coordinate")
        // A null, zero or negative duration becomes 1000 ms. For example, x = 100, y = 200 and
        // durationMs = null give "input swipe 100 200 100 200 1000".
        val duration = input.durationMs?.takeIf { it > 0 } ?: 1000
        // A swipe that doesn't move is a long press.
        return runInputCommand("input swipe $x $y $x $y $duration")
    }
}
