/*
 * Taps the screen at a given point through the shell's "input mouse tap" command. ClickInputAction
 * ties ClickInput, a plain edit helper and ClickInputExecutor together. The executor reads x and y
 * from the input and builds the command text from them.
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

/** Mouse Click: clicks at a point of the screen as a mouse would. */
class ClickInputAction : ActionBase<ClickInput, ActionEditHelper<ClickInput>, ClickInputExecutor>(ActionSpec(
    1604, R.string.an_mouse_click, 45, 0, "mouse_click",
    0, R.string.pl_x_coordinate, "0:10000", 1, 1,
    0, R.string.pl_y_coordinate, "0:10000", 1, 1
)) {
    override fun createInput() = ClickInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ClickInput> = object : ActionEditHelper<ClickInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ClickInputExecutor(service, action, taskVars, this)
}

/**
 * The coordinates are nullable so that an unset argument can be told apart from 0. argNo links
 * each getter to the matching action argument: x to 0 and y to 1.
 */
class ClickInput(
    @get:TaskerInputField(argNo = 0) var x: Int? = null,
    @get:TaskerInputField(argNo = 1) var y: Int? = null
)

class ClickInputExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ClickInput, *, *>
) : TaskerActionExecutor<ClickInput>(service, action, taskVars, actionBase) {
    /**
     * Fails before any shell call when either coordinate is missing, and x is checked first. With
     * x 120 and y 300 the command is "input mouse tap 120 300".
     */
    override fun runAction(input: ClickInput): SimpleResult {
        val x = input.x ?: return ResultFactory.error("No x coordinate")
        val y = input.y ?: return ResultFactory.error("No y coordinate")
        return runInputCommand("input mouse tap $x $y")
    }
}
