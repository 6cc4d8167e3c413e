/*
 * Sends one directional or centre key press as a joystick event through the shell.
 * JoystickExecutor translates the button argument into a d-pad key code and runs "input joystick
 * keyevent" with it.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import android.view.KeyEvent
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

/** Joystick: sends a direction or centre press as a joystick (game controller) would. */
class InputJoystickAction : ActionBase<JoystickInput, ActionEditHelper<JoystickInput>, JoystickExecutor>(ActionSpec(
    1610, R.string.an_joystick, 45, 0, "joystick",
    0, R.string.pl_joystick_button, "0:4", 0, 1
)) {
    override fun createInput() = JoystickInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<JoystickInput> = object : ActionEditHelper<JoystickInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        JoystickExecutor(service, action, taskVars, this)
}

/** Button: 0 up, 1 down, 2 left, 3 right, 4 centre. */
class JoystickInput(
    @get:TaskerInputField(argNo = 0) var button: Int? = null
)

class JoystickExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<JoystickInput, *, *>
) : TaskerActionExecutor<JoystickInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: JoystickInput): SimpleResult {
        // Buttons 0 to 4 select up, down, left, right or centre. Any other value, null included,
        // returns an error from inside the when before a command is built.
        val keyCode = when (input.button) {
            0 -> KeyEvent.KEYCODE_DPAD_UP
            1 -> KeyEvent.KEYCODE_DPAD_DOWN
            2 -> KeyEvent.KEYCODE_DPAD_LEFT
            3 -> KeyEvent.KEYCODE_DPAD_RIGHT
            4 -> KeyEvent.KEYCODE_DPAD_CENTER
            else -> return ResultFactory.error("Unknown joystick button: ${input.button}")
        }
        // This does not use runKeyEvents, because the source word joystick has to come before
        // keyevent in the command. Button 1 yields the down d-pad code as the single argument.
        return runInputCommand("input joystick keyevent $keyCode")
    }
}
