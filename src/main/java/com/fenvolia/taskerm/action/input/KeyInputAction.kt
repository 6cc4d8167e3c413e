/*
 * Sends one key press by key code through the shell, optionally as a long press. KeyInputExecutor
 * checks that a code is set and puts the --longpress flag in front of it when asked.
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

/** Key: sends one key press by its key code, optionally held as a long press. */
class KeyInputAction : ActionBase<KeyInput, ActionEditHelper<KeyInput>, KeyInputExecutor>(ActionSpec(
    1605, R.string.an_send_key, 45, 0, "send_key",
    0, R.string.pl_key_code, "0:400", 1, 1,
    3, R.string.pl_long_press, "", 0, 0
)) {
    override fun createInput() = KeyInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<KeyInput> = object : ActionEditHelper<KeyInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        KeyInputExecutor(service, action, taskVars, this)
}

/**
 * longPress is nullable, and only an explicit true turns on the long press.
 */
class KeyInput(
    @get:TaskerInputField(argNo = 0) var keyCode: Int? = null,
    @get:TaskerInputField(argNo = 1) var longPress: Boolean? = null
)

class KeyInputExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<KeyInput, *, *>
) : TaskerActionExecutor<KeyInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: KeyInput): SimpleResult {
        // A missing code fails before any command runs. The value is not checked against the
        // spec's range here.
        val keyCode = input.keyCode ?: return ResultFactory.error("No key code")
        // The flag text carries its own trailing space, so the empty case leaves no double space.
        // Code 26 with long press gives "input keyevent --longpress 26".
        val longPress = if (input.longPress == true) "--longpress " else ""
        return runInputCommand("input keyevent $longPress$keyCode")
    }
}
