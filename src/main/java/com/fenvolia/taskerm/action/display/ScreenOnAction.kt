/*
 * Screen On wakes the screen and keeps it bright for a number of seconds. The executor gets
 * PowerManager from the service and acquires a screen-bright wake lock with ACQUIRE_CAUSES_WAKEUP,
 * which also turns the screen on. The lock is given a timeout, so the action returns right after
 * acquiring it and never calls release. A missing power service is the only failure reported.
 */
package com.fenvolia.taskerm.action.display

import android.os.Bundle
import android.os.PowerManager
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

/** Screen On: wakes the screen and keeps it on for the given number of seconds with a wake lock. */
class ScreenOnAction : ActionBase<ScreenOnInput, ActionEditHelper<ScreenOnInput>, ScreenOnExecutor>(ActionSpec(
    810, R.string.an_screen_on, 40, 0, "screen_on",
    0, R.string.pl_seconds, "1:3600", 1, 1
)) {
    override fun createInput() = ScreenOnInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ScreenOnInput> = object : ActionEditHelper<ScreenOnInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ScreenOnExecutor(service, action, taskVars, this)
}

/**
 * The spec limits the editor to 1-3600 seconds; null means the argument was not set.
 */
class ScreenOnInput(
    @get:TaskerInputField(argNo = 0) var seconds: Int? = null
)

class ScreenOnExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ScreenOnInput, *, *>
) : TaskerActionExecutor<ScreenOnInput>(service, action, taskVars, actionBase) {
    /**
     * SCREEN_BRIGHT_WAKE_LOCK is deprecated in Android, and this annotation silences the warning
     * for it.
     */
    @Suppress("DEPRECATION")
    override fun runAction(input: ScreenOnInput): SimpleResult {
        // An unset value means 5 seconds. coerceAtLeast(1) turns zero or a negative value into 1
        // second, and multiplying by 1000L gives a Long timeout, so 30 becomes 30000 ms.
        val seconds = input.seconds ?: 5
        // getSystemService can return null, and that case ends the run with an error before any
        // lock is made.
        val powerManager = service.getSystemService(PowerManager::class.java)
            ?: return ResultFactory.error("Couldn't get power service")
        // The lock releases itself after the timeout.
        powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "app:screen_on"
        ).acquire(seconds.coerceAtLeast(1) * 1000L)
        // Success means only that the lock was requested; the screen stays on until the timeout
        // runs out.
        return SuccessResult()
    }
}
