/*
 * Defines the Data Roaming action. DataRoamingExecute reads the global data_roaming setting, works
 * out the new value from the on, off or toggle argument, and writes it back through
 * SecureSettingsHelper. It waits for the write's result before returning. The setting is treated
 * as a boolean stored as the strings "1" and "0".
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.Toggle
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper
import com.fenvolia.taskerm.securesettings.SecureSettingsKt
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Arguments of Data Roaming, in argument order: on, off or toggle. */
class DataRoamingInput(
    @get:TaskerInputField(argNo = 0) var set: Toggle? = null
)

/** Data Roaming: turns data roaming on or off by writing the global data_roaming setting. */
class DataRoamingAction : ActionBase<DataRoamingInput, ActionEditHelper<DataRoamingInput>, DataRoamingExecute>(ActionSpec(
    957, R.string.an_data_roaming, 80, 0, "data_roaming",
    0, R.string.pl_set, "", 0, 1
)) {
    override fun createInput() = DataRoamingInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<DataRoamingInput> = object : ActionEditHelper<DataRoamingInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        DataRoamingExecute(service, action, taskVars, this)
}

class DataRoamingExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<DataRoamingInput, *, *>) :
    TaskerActionExecutor<DataRoamingInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: DataRoamingInput): SimpleResult {
        // An unset argument is an error here, not a default.
        val set = input.set ?: return ResultFactory.error("No toggle action specified")
        // Any value other than "1", including an unset setting, counts as off. So toggle on an
        // unset setting writes "1".
        val current = SecureSettingsKt.getGlobalSetting(service, "data_roaming") == "1"
        val value = if (set.getNewValue(current)) "1" else "0"
        // blockingGet waits on the calling thread for the write's boolean result.
        val written = SecureSettingsHelper.writeSetting(service, SecureSettingWrite(SecureSettingType.Global, "data_roaming", value, false)).blockingGet()
        // A false result from the write becomes an error result, so the task can see that roaming
        // did not change.
        return if (written) SuccessResult() else ResultFactory.error("Couldn't write the data roaming setting")
    }
}
