/*
 * Defines Swipe. The executor checks that all four coordinates are set and fills in a default
 * duration. It then hands one input swipe command line to runInputCommand, whose result becomes
 * the action's result.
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

/** Swipe: drags over the screen from one point to another in the given time. */
class SwipeAction : ActionBase<SwipeInput, ActionEditHelper<SwipeInput>, SwipeExecutor>(ActionSpec(
    1602, R.string.an_swipe, 45, 0, "swipe",
    0, R.string.pl_from_x, "0:10000", 1, 1,
    0, R.string.pl_from_y, "0:10000", 1, 1,
    0, R.string.pl_to_x, "0:10000", 1, 1,
    0, R.string.pl_to_y, "0:10000", 1, 1,
    0, R.string.pl_duration_ms, "0:10000", 1, 0
)) {
    override fun createInput() = SwipeInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SwipeInput> = object : ActionEditHelper<SwipeInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SwipeExecutor(service, action, taskVars, this)
}

/**
 * The fields are in the spec's argument order: start x, start y, end x, end y, then duration in
 * milliseconds.
 */
class SwipeInput(
    @get:TaskerInputField(argNo = 0) var fromX: Int? = null,
    @get:TaskerInputField(argNo = 1) var fromY: Int? = null,
    @get:TaskerInputField(argNo = 2) var toX: Int? = null,
    @get:TaskerInputField(argNo = 3) var toY: Int? = null,
    @get:TaskerInputField(argNo = 4) var durationMs: Int? = null
)

class SwipeExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SwipeInput, *, *>
) : TaskerActionExecutor<SwipeInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: SwipeInput): SimpleResult {
        // Coordinates are checked in order, so when several are missing only the first one's error
        // is reported.
        val fromX = input.fromX ?: return ResultFactory.error("No start x")
        val fromY = input.fromY ?: return ResultFactory.error("No start y")
        val toX = input.toX ?: return ResultFactory.error("No end x")
        val toY = input.toY ?: return ResultFactory.error("No end y")
        // A null, zero or negative duration becomes 300 ms. For example, durationMs = 0 from
        // (10,20) to (30,40) gives "input swipe 10 20 30 40 300".
        val duration = input.durationMs?.takeIf { it > 0 } ?: 300
        // The argument order follows the input tool's swipe form: x1 y1 x2 y2 and then the
        // duration in ms.
        return runInputCommand("input swipe $fromX $fromY $toX $toY $duration")
    }
}
