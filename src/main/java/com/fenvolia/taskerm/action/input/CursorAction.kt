/*
 * Moves the text cursor of the focused field by sending key events through the shell.
 * CursorExecutor maps the direction argument to a home press, an end press, or a run of left or
 * right arrow presses. The arrow key is repeated as often as the times argument says.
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

/** Cursor: moves the cursor of the focused field to its start or end, or some characters left or right. */
class CursorAction : ActionBase<CursorInput, ActionEditHelper<CursorInput>, CursorExecutor>(ActionSpec(
    1609, R.string.an_move_cursor, 45, 0, "move_cursor",
    0, R.string.pl_cursor_direction, "0:3", 0, 1,
    0, R.string.pl_times, "1:1000", 1, 0
)) {
    override fun createInput() = CursorInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CursorInput> = object : ActionEditHelper<CursorInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CursorExecutor(service, action, taskVars, this)
}

/** Direction: 0 start, 1 end, 2 left, 3 right; times applies to left and right. */
class CursorInput(
    @get:TaskerInputField(argNo = 0) var direction: Int? = null,
    @get:TaskerInputField(argNo = 1) var times: Int? = null
)

class CursorExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CursorInput, *, *>
) : TaskerActionExecutor<CursorInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: CursorInput): SimpleResult {
        // Zero, negative or missing counts fall back to 1, so times 0 still moves one step. Times
        // 3 with direction 2 sends three left-arrow codes.
        val times = input.times?.takeIf { it > 0 } ?: 1
        // Start and end ignore times. A direction outside 0 to 3, null included, yields an error
        // result without running any command.
        return when (input.direction) {
            0 -> runKeyEvents(KeyEvent.KEYCODE_MOVE_HOME)
            1 -> runKeyEvents(KeyEvent.KEYCODE_MOVE_END)
            // IntArray(times) fills every slot with the same key code, and the spread passes them
            // all to one keyevent command. For example, times 2 gives two left codes joined by a
            // space.
            2 -> runKeyEvents(*IntArray(times) { KeyEvent.KEYCODE_DPAD_LEFT })
            3 -> runKeyEvents(*IntArray(times) { KeyEvent.KEYCODE_DPAD_RIGHT })
            else -> ResultFactory.error("Unknown cursor direction: ${input.direction}")
        }
    }
}
