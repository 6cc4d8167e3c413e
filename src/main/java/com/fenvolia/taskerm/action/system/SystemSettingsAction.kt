package com.fenvolia.taskerm.action.system

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Custom Setting: writes one value into the Global, Secure or System settings table, and reads the
 * setting into a variable after it (or, with no value, only reads it). The helper's
 * runSetSecureSetting does the work.
 */
class SystemSettingsAction : ActionBase<SystemSettingInput, SystemSettingActionEdit, SystemSettingsExecutor>(ActionSpec(
    235, R.string.an_custom_setting, 104, 0, "custom_setting",
    0, R.string.pl_type, "0:2", 0, 1,
    1, R.string.pl_name, "t:1", 1, 1,
    1, R.string.pl_value, "t:1:?", 1, 0,
    3, R.string.pl_no_display, "", 0, 0,
    1, R.string.pl_read_setting_to, "t:1:?", 1, 0
)) {
    override fun createInput() = SystemSettingInput()

    override fun createEdit(edit: ActionEdit) = SystemSettingActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SystemSettingsExecutor(service, action, taskVars, this)

    // Only the System table can be written with the user-granted permission.
    override fun getRequiredPermissions(context: Context, input: SystemSettingInput?): Array<String>? =
        if (input?.value != null && input.type != 2) PermissionRequester.getSecureSettingsPermissions() else null
}

/**
 * Arguments of Custom Setting, as runSetSecureSetting reads them: table (0 Global, 1 Secure,
 * 2 System, in SecureSettingType's order), name, value, no display, and the variable a read goes to.
 */
class SystemSettingInput(
    @get:TaskerInputField(argNo = 0) var type: Int? = null,
    @get:TaskerInputField(argNo = 1) var name: String? = null,
    @get:TaskerInputField(argNo = 2) var value: String? = null,
    @get:TaskerInputField(argNo = 3) var noDisplay: Boolean? = null,
    @get:TaskerInputField(argNo = 4) var readTo: String? = null
)

class SystemSettingsExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SystemSettingInput, *, *>
) : TaskerActionExecutor<SystemSettingInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: SystemSettingInput): SimpleResult {
        val name = input.name ?: return ResultFactory.error("No setting name")
        val task = getTaskRunner() ?: return ResultFactory.error("No task to run the setting for")
        // -5 when the write (and the read after it) went through, -3 otherwise.
        val code = service.helper.runSetSecureSetting(action.name, action, taskVars, task)
        return if (code == -5) SuccessResult() else ResultFactory.error("Couldn't set setting $name")
    }
}
