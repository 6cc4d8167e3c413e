/*
 * Defines Tap: the executor requires both coordinates and sends one input tap command built from
 * them through runInputCommand.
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

/** Tap: taps the screen once at a point. */
class TapAction : ActionBase<TapInput, ActionEditHelper<TapInput>, TapExecutor>(ActionSpec(
    1601, R.string.an_tap, 45, 0, "tap",
    0, R.string.pl_x_coordinate, "0:10000", 1, 1,
    0, R.string.pl_y_coordinate, "0:10000", 1, 1
)) {
    override fun createInput() = TapInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TapInput> = object : ActionEditHelper<TapInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TapExecutor(service, action, taskVars, this)
}

/**
 * x is argument 0 and y is argument 1, matching the two spec arguments.
 */
class TapInput(
    @get:TaskerInputField(argNo = 0) var x: Int? = null,
    @get:TaskerInputField(argNo = 1) var y: Int? = null
)

class TapExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TapInput, *, *>
) : TaskerActionExecutor<TapInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TapInput): SimpleResult {
        // Either coordinate missing ends the run with an error before any command is sent, and x
        // is checked first.
        val x = input.x ?: return ResultFactory.error("No x coordinate")
        val y = input.y ?: return ResultFactory.error("No y coordinate")
        // For example, x = 540 and y = 1200 give "input tap 540 1200". No range check is done
        // here, so the values go in as given.
        return runInputCommand("input tap $x $y")
    }
}
