/*
 * Display Brightness is a secure-setting action. createSecureSettings describes the write to
 * Settings.System.SCREEN_BRIGHTNESS, and LevelSettingExecutor carries it out with the value from
 * argument 0. The input is an empty InputSetting and the editor is a plain SecureSettingEdit, so
 * the spec's single 0-255 level is the only argument.
 */
package com.fenvolia.taskerm.action.display

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.fenvolia.taskerm.action.setting.SecureSettingAction
import com.fenvolia.taskerm.action.setting.SecureSettingEdit
import com.fenvolia.taskerm.helper.actions.execute.InputSetting
import com.fenvolia.taskerm.helper.actions.execute.LevelSettingExecutor
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingExecutor
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Display Brightness: writes the level (0-255) to the system screen brightness, through LevelSettingExecutor. */
class ScreenBrightnessAction : SecureSettingAction<InputSetting>(ActionSpec(
    318, R.string.an_display_brightness, 40, 0, "display_brightness",
    0, R.string.pl_level, "0:255", 1, 1
)) {
    /**
     * Despite its name, settingName carries the level as text and becomes the value that is
     * written; the trailing 0 and 255 repeat the spec's 0:255 range.
     */
    override fun createSecureSettings(context: Context, settingName: String) =
        SecureSettingWrite(SecureSettingType.System, Settings.System.SCREEN_BRIGHTNESS, settingName, false, 0, 255)

    override fun createInput(): InputSetting = object : InputSetting {}

    override fun createEdit(edit: ActionEdit): SecureSettingEdit<InputSetting> = object : SecureSettingEdit<InputSetting>(edit, this) {}

    /**
     * LevelSettingExecutor is built without taskVars, and the action itself is passed in so the
     * executor can call createSecureSettings.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle): SecureSettingExecutor<InputSetting> =
        LevelSettingExecutor(service, action, this)
}
