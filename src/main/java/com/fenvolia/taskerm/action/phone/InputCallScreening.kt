package com.fenvolia.taskerm.action.phone

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Screen Call: answers the call that the call screening service holds (CallScreeningExecute). */
class CallScreeningAction : ActionBase<InputCallScreening, ActionEditHelper<InputCallScreening>, CallScreeningExecute>(ActionSpec(
    1265, R.string.an_screen_call, 90, 0, "screen_call",
    1, R.string.pl_allow, "", 0, 1,
    3, R.string.pl_reject, "", 0, 0,
    3, R.string.pl_silence, "", 0, 0,
    3, R.string.pl_skip_call_log, "", 0, 0,
    3, R.string.pl_skip_notification, "", 0, 0
)) {
    override fun createInput() = InputCallScreening()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<InputCallScreening> = object : ActionEditHelper<InputCallScreening>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CallScreeningExecute(service, action, taskVars, this)
}

/** Whether a screened call may ring through. */
enum class AllowType { Allow, Disallow }

/**
 * How to answer the call being screened (the flags are boxed, as task arguments fill only boxed
 * Booleans): allow or disallow it, and on top of that reject it,
 * silence it, or keep it out of the call log or the notifications.
 */
class InputCallScreening(
    @get:TaskerInputField(argNo = 0) var allowType: AllowType? = null,
    @get:TaskerInputField(argNo = 1) var reject: Boolean? = false,
    @get:TaskerInputField(argNo = 2) var silence: Boolean? = false,
    @get:TaskerInputField(argNo = 3) var skipLog: Boolean? = false,
    @get:TaskerInputField(argNo = 4) var skipNotification: Boolean? = false
)
