/*
 * Holds a wake lock for a set time. PowerAction maps its single seconds argument into PowerInput.
 * PowerExecutor checks that value, passes the length in milliseconds to WakeLockHelper and then
 * reports success.
 */
package com.fenvolia.taskerm.action.system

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
import net.ixletro.android.taskerm.WakeLockHelper

/** Stay Awake: keeps the CPU running for the given number of seconds, even with the screen off. */
class PowerAction : ActionBase<PowerInput, ActionEditHelper<PowerInput>, PowerExecutor>(ActionSpec(
    1410, R.string.an_stay_awake, 104, 0, "stay_awake",
    0, R.string.pl_seconds, "1:3600", 1, 1
)) {
    override fun createInput() = PowerInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<PowerInput> = object : ActionEditHelper<PowerInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        PowerExecutor(service, action, taskVars, this)
}

class PowerInput(
    @get:TaskerInputField(argNo = 0) var seconds: Int? = null
)

class PowerExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<PowerInput, *, *>
) : TaskerActionExecutor<PowerInput>(service, action, taskVars, actionBase) {
    /**
     * Multiplying by 1000L gives a Long millisecond count, so 90 seconds becomes 90,000 ms and the
     * full 3600 becomes 3,600,000 ms without Int overflow.
     */
    override fun runAction(input: PowerInput): SimpleResult {
        // An unset time fails rather than falling back to a default length.
        val seconds = input.seconds ?: return ResultFactory.error("No time set")
        // Zero and negative times are rejected before any lock is taken.
        if (seconds <= 0) return ResultFactory.error("Time must be more than 0 seconds")
        // The lock releases itself when the time is up, or on the AWAKEY broadcast.
        WakeLockHelper.acquire(service, "app:stay_awake", seconds * 1000L)
        return SuccessResult()
    }
}
