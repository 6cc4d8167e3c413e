/*
 * Writes one of the app's own preferences from a task. The action declares a name and a value,
 * both text. TaskerSettingExecutor.runAction picks the stored type from the value's text and
 * writes it, through a SharedPreferences editor, to the file named by
 * PrefsConstants.PREFS_FILE_NAME.
 */
package com.fenvolia.taskerm.action.tasker

import android.content.Context
import android.os.Bundle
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
import net.ixletro.android.taskerm.PrefsConstants
import net.ixletro.android.taskerm.TaskerAction

/**
 * App Setting: sets one of the app's own preferences; "true"/"false" are stored as on/off, whole
 * numbers as numbers, anything else as text.
 */
class TaskerSettingAction : ActionBase<TaskerSettingInput, ActionEditHelper<TaskerSettingInput>, TaskerSettingExecutor>(ActionSpec(
    1415, R.string.an_app_setting, 90, 0, "app_setting",
    1, R.string.pl_name, "t:1", 1, 1,
    1, R.string.pl_value, "t:1", 1, 1
)) {
    override fun createInput() = TaskerSettingInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TaskerSettingInput> = object : ActionEditHelper<TaskerSettingInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TaskerSettingExecutor(service, action, taskVars, this)
}

class TaskerSettingInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var value: String? = null
)

class TaskerSettingExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TaskerSettingInput, *, *>
) : TaskerActionExecutor<TaskerSettingInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TaskerSettingInput): SimpleResult {
        // The name is trimmed but the value is not, so a value of " 5" fails the number check and
        // is stored as text.
        val name = input.name?.trim() ?: return ResultFactory.error("No setting name")
        val value = input.value ?: return ResultFactory.error("No value for $name")
        val editor = service.getSharedPreferences(PrefsConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
        when {
            // Only the exact lowercase words match, so "True" or "TRUE" fall through and are
            // stored as text.
            value == "true" || value == "false" -> editor.putBoolean(name, value.toBoolean())
            // Only whole numbers in Int range become ints: "42" and "-7" do, while "3.5" and
            // "3000000000" are stored as text.
            value.toIntOrNull() != null -> editor.putInt(name, value.toInt())
            else -> editor.putString(name, value)
        }
        // apply writes in the background, and the action reports success without waiting for it. A
        // value of a different type already stored under the same name is replaced.
        editor.apply()
        return SuccessResult()
    }
}
