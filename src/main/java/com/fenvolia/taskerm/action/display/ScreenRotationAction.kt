/*
 * Display Auto-Rotate is a secure-setting action on Settings.System.ACCELEROMETER_ROTATION, where
 * 0 turns automatic rotation off and 1 turns it on. createSecureSettings describes the write and
 * IntSettingExecutor performs it with argument 0, whose spec range is 0-2. The input is an empty
 * InputSetting, and the editor is a plain SecureSettingEdit.
 */
package com.fenvolia.taskerm.action.display

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.fenvolia.taskerm.action.setting.SecureSettingAction
import com.fenvolia.taskerm.action.setting.SecureSettingEdit
import com.fenvolia.taskerm.helper.actions.execute.InputSetting
import com.fenvolia.taskerm.helper.actions.execute.IntSettingExecutor
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingExecutor
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Display Auto-Rotate: turns automatic screen rotation off (0), on (1) or toggles it (2), through IntSettingExecutor. */
class ScreenRotationAction : SecureSettingAction<InputSetting>(ActionSpec(
    348, R.string.an_display_rotation, 40, 0, "display_rotation",
    0, R.string.pl_set, "0:2", 0, 1
)) {
    /**
     * The value from the executor, in settingName, is passed through as text with no mapping, so
     * any handling of 2 happens in the executor.
     */
    override fun createSecureSettings(context: Context, settingName: String) =
        SecureSettingWrite(SecureSettingType.System, Settings.System.ACCELEROMETER_ROTATION, settingName, false)

    override fun createInput(): InputSetting = object : InputSetting {}

    override fun createEdit(edit: ActionEdit): SecureSettingEdit<InputSetting> = object : SecureSettingEdit<InputSetting>(edit, this) {}

    /**
     * IntSettingExecutor is built without taskVars and gets the action itself, so it can call
     * createSecureSettings.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle): SecureSettingExecutor<InputSetting> =
        IntSettingExecutor(service, action, this)
}
