/*
 * Defines Call. CallExecutor builds a tel URI from the number. It launches the URI with
 * ACTION_CALL when auto dial is on, or ACTION_DIAL otherwise. getRequiredPermissions asks for
 * CALL_PHONE only in the auto dial case, the one case whose intent places the call directly.
 */
package com.fenvolia.taskerm.action.phone

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import com.fenvolia.taskerm.util.SuccessResult

/** Call: calls a number, or only puts it in the dialer when auto dial is off. */
class CallAction : ActionBase<CallInput, ActionEditHelper<CallInput>, CallExecutor>(ActionSpec(
    381, R.string.an_call, 90, 0, "call",
    1, R.string.pl_phone_number, "t:1", 1, 1,
    3, R.string.pl_auto_dial, "", 0, 0
)) {
    /**
     * Both fields start null; an unset autoDial behaves as off.
     */
    override fun createInput() = CallInput()

    /**
     * An anonymous subclass with no overrides gives the default editor.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<CallInput> = object : ActionEditHelper<CallInput>(edit, this) {}

    /**
     * Only an explicit true asks for CALL_PHONE; null or false returns null.
     */
    override fun getRequiredPermissions(context: Context, input: CallInput): Array<String>? =
        if (input.autoDial == true) arrayOf(Manifest.permission.CALL_PHONE) else null

    /**
     * A new executor is made for each run.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CallExecutor(service, action, taskVars, this)
}

/**
 * number is argument 0 and autoDial argument 1, in the order of the spec.
 */
class CallInput(
    @get:TaskerInputField(argNo = 0) var number: String? = null,
    @get:TaskerInputField(argNo = 1) var autoDial: Boolean? = null
)

/**
 * Reads only its input; no state is kept between runs.
 */
class CallExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CallInput, *, *>
) : TaskerActionExecutor<CallInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: CallInput): SimpleResult {
        // An unset number fails before any intent is built.
        val number = input.number ?: return ResultFactory.error("No number to call")
        // Auto dial must be exactly true; null falls back to ACTION_DIAL, which only fills in the
        // dialer.
        val intentAction = if (input.autoDial == true) Intent.ACTION_CALL else Intent.ACTION_DIAL
        // Uri.fromParts encodes the number as the scheme-specific part, so a character such as #
        // is escaped instead of being read as a fragment.
        service.launchActivity(Intent(intentAction, Uri.fromParts("tel", number, null)), true)
        // The outcome of launchActivity is not checked, so success means only that the launch was
        // requested.
        return SuccessResult()
    }
}
