/*
 * Defines Mobile Data Direct, whose single argument picks on, off or toggle. At run time
 * MobileDataDirectExecute gets the TelephonyManager from the service. It passes the current
 * isDataEnabled to Toggle.getNewValue and writes the result with setDataEnabled. A missing
 * argument or telephony service gives an error result. A SecurityException from the platform call
 * also becomes an error result and does not propagate.
 */
package com.fenvolia.taskerm.action.net

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.Toggle
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Arguments of Mobile Data Direct, in argument order: on, off or toggle. */
class MobileDataInput(
    @get:TaskerInputField(argNo = 0) var set: Toggle? = null
)

/** Mobile Data Direct: turns mobile data on or off through the telephony service itself, for a system or privileged app. */
class MobileDataAltAction : ActionBase<MobileDataInput, NetDataActionEdit, MobileDataDirectExecute>(ActionSpec(
    958, R.string.an_mobile_data_direct, 80, 0, "mobile_data_direct",
    0, R.string.pl_set, "", 0, 1
)) {
    /**
     * Starts with set null, which runAction rejects unless the argument fills it.
     */
    override fun createInput() = MobileDataInput()

    /**
     * A new NetDataActionEdit is made for each ActionEdit it is given.
     */
    override fun createEdit(edit: ActionEdit) = NetDataActionEdit(edit, this)

    /**
     * A new executor is made for each run.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        MobileDataDirectExecute(service, action, taskVars, this)
}

/**
 * Works on MobileDataInput only; the star projections accept any editor and executor types on the
 * action.
 */
class MobileDataDirectExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<MobileDataInput, *, *>) :
    TaskerActionExecutor<MobileDataInput>(service, action, taskVars, actionBase) {
    /**
     * Silences lint about the permission and about setDataEnabled being deprecated; a refusal at
     * run time is handled by the SecurityException catch.
     */
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    override fun runAction(input: MobileDataInput): SimpleResult {
        // Without a toggle value nothing is read or changed.
        val set = input.set ?: return ResultFactory.error("No toggle action specified")
        // The cast is to a nullable type, so a missing service reaches the error branch instead of
        // throwing.
        val telephony = service.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            ?: return ResultFactory.error("No telephony service")
        // Both the read of the current state and the write sit inside the try.
        return try {
            // The current state is read first so that a toggle can invert it; getNewValue turns
            // on, off or toggle into the boolean to write.
            telephony.setDataEnabled(set.getNewValue(telephony.isDataEnabled))
            SuccessResult()
        } catch (e: SecurityException) {
            // Only SecurityException is caught; any other exception from these calls propagates.
            SimpleResultError(e)
        }
    }
}
