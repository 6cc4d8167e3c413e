/*
 * Vibrates the device once for a set number of milliseconds. VibrateAction declares one integer
 * argument, ranged 0 to 1000 in its spec, and creates the input and executor.
 * VibrateExecutor.runAction checks the value, gets the Vibrator system service from the execute
 * service, and starts a one-shot vibration at default strength. Each failed check returns an error
 * result instead of vibrating.
 */
package com.fenvolia.taskerm.action.system

import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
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

/** Vibrate: vibrates the device for the given number of milliseconds. */
class VibrateAction : ActionBase<VibrateInput, ActionEditHelper<VibrateInput>, VibrateExecutor>(ActionSpec(
    1401, R.string.an_vibrate, 104, 0, "vibrate",
    0, R.string.pl_time_ms, "0:1000", 1, 1
)) {
    override fun createInput() = VibrateInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VibrateInput> = object : ActionEditHelper<VibrateInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VibrateExecutor(service, action, taskVars, this)
}

/**
 * This is null when the argument is unset, and runAction turns that into an error.
 */
class VibrateInput(
    @get:TaskerInputField(argNo = 0) var durationMs: Int? = null
)

class VibrateExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VibrateInput, *, *>
) : TaskerActionExecutor<VibrateInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VibrateInput): SimpleResult {
        val duration = input.durationMs ?: return ResultFactory.error("No vibration time set")
        // The spec range starts at 0, but createOneShot rejects a zero length. A value of 0
        // therefore stops here with an error result rather than an exception.
        if (duration <= 0) return ResultFactory.error("Vibration time must be more than 0 ms")
        val vibrator = service.getSystemService(Vibrator::class.java)
            ?: return ResultFactory.error("Couldn't get vibrator service")
        if (!vibrator.hasVibrator()) return ResultFactory.error("This device can't vibrate")
        // toLong widens the value for createOneShot; 500, for example, gives a half-second
        // vibration. The call returns at once, without waiting for the vibration to finish.
        vibrator.vibrate(VibrationEffect.createOneShot(duration.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        return SuccessResult()
    }
}
