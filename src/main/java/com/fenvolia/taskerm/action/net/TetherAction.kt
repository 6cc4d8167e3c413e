/*
 * Defines USB Tether with one boolean argument. UsbTetherExecute forwards that value to
 * UsbTetherExecutor.toggleUsbTether and returns its result as the action's result.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.helper.actions.execute.UsbTetherExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Arguments of USB Tether, in argument order: whether tethering is turned on. */
class UsbTetherInput(
    @get:TaskerInputField(argNo = 0) var set: Boolean? = null
)

/** USB Tether: starts or stops tethering over USB through UsbTetherExecutor. */
class TetherAction : ActionBase<UsbTetherInput, ActionEditHelper<UsbTetherInput>, UsbTetherExecute>(ActionSpec(
    954, R.string.an_usb_tether, 80, 0, "usb_tether",
    3, R.string.pl_set, "", 0, 1
)) {
    /**
     * set starts null, which runAction reads as false.
     */
    override fun createInput() = UsbTetherInput()

    /**
     * An anonymous subclass with no overrides gives the default editor.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<UsbTetherInput> = object : ActionEditHelper<UsbTetherInput>(edit, this) {}

    /**
     * A new executor is made for each run.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        UsbTetherExecute(service, action, taskVars, this)
}

/**
 * Adds no state; the work is done entirely in runAction.
 */
class UsbTetherExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<UsbTetherInput, *, *>) :
    TaskerActionExecutor<UsbTetherInput>(service, action, taskVars, actionBase) {
    /**
     * An unset argument is taken as false, so it asks to stop tethering. A new UsbTetherExecutor
     * is built on each run.
     */
    override fun runAction(input: UsbTetherInput): SimpleResult = UsbTetherExecutor(service).toggleUsbTether(input.set ?: false)
}
