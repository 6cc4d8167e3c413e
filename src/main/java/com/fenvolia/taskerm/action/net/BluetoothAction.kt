/*
 * Defines the Bluetooth action. BluetoothToggleExecute works out the wanted state from the
 * ToggleState argument and the adapter's current state, then passes the change to the service
 * helper together with the running task. The action returns success right after starting the
 * change, so any failure arrives later through the task.
 */
package com.fenvolia.taskerm.action.net

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.action.ToggleState
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Bluetooth: turns Bluetooth on, off or the other way round through HelperExecuteService.toggleBluetooth. */
class BluetoothAction : ActionBase<ToggleState, ActionEditHelper<ToggleState>, BluetoothToggleExecute>(
    ActionSpec(294, R.string.an_bluetooth, 80, 0, "bluetooth", 3, R.string.pl_set, "", 0, 1, 5, R.string.pl_output_variables, "", 1, 0)
) {
    override fun createInput() = ToggleState()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ToggleState> = object : ActionEditHelper<ToggleState>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        BluetoothToggleExecute(service, action, taskVars, this)
}

class BluetoothToggleExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<ToggleState, *, *>) :
    TaskerActionExecutor<ToggleState>(service, action, taskVars, actionBase) {
    @Suppress("DEPRECATION")
    override fun runAction(input: ToggleState): SimpleResult {
        // On a device without a Bluetooth adapter the action returns an error instead of crashing.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return ResultFactory.error("Device doesn't have bluetooth")
        // The target state comes from the toggle argument applied to the adapter's current enabled
        // state.
        val on = input.toggle.getNewValue(adapter.isEnabled)
        // When the adapter is already in the wanted state, nothing is started and success is
        // returned, so no task runner is needed on this path.
        if (on == adapter.isEnabled) return SuccessResult()
        // The helper needs the running task to report back to. Without one, the action fails
        // before anything is changed.
        val task = getTaskRunner() ?: return ResultFactory.error("No task to report the bluetooth result to")
        // The helper reports a failure to the task itself once the toggle finishes.
        service.helper.toggleBluetooth(action, taskVars, task, on)
        return SuccessResult()
    }
}
