/*
 * Defines the Bluetooth Info action. BluetoothInfoActionBase declares the type, device, timeout
 * and output-variable arguments and fills a BluetoothInfoInput through a plain edit helper.
 * Execution is handed to the BluetoothInfoAction executor.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Bluetooth Info: one device's details, the bonded devices' or those a scan finds, through the BluetoothInfoAction executor. */
class BluetoothInfoActionBase : ActionBase<BluetoothInfoInput, ActionEditHelper<BluetoothInfoInput>, BluetoothInfoAction>(ActionSpec(
    311, R.string.an_bluetooth_info, 80, 0, "bluetooth_info",
    0, R.string.pl_type, "", 0, 1,
    1, R.string.pl_device, "t:1:?", 1, 0,
    0, R.string.pl_timeout_seconds, "1:60", 1, 0,
    5, R.string.pl_output_variables, "", 1, 0
)) {
    override fun createInput() = BluetoothInfoInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<BluetoothInfoInput> = object : ActionEditHelper<BluetoothInfoInput>(edit, this) {}

    /**
     * Each call creates a new executor bound to that call's service, action and task variables.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        BluetoothInfoAction(service, action, taskVars, this)
}
