/*
 * Display Timeout writes Settings.System.SCREEN_OFF_TIMEOUT through the secure-setting framework,
 * and IntegerExecuteAction performs the write. createSecureSettings turns the seconds it is given
 * into milliseconds: "30" becomes "30000", and the spec maximum 86400 becomes "86400000". Text
 * that is not a whole number is passed on unchanged.
 */
package com.fenvolia.taskerm.action.display

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.fenvolia.taskerm.action.setting.SecureSettingAction
import com.fenvolia.taskerm.action.setting.SecureSettingEdit
import com.fenvolia.taskerm.helper.actions.execute.IntegerExecuteAction
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingExecutor
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingInput
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Display Timeout: how many seconds the screen stays on without input (Settings.System SCREEN_OFF_TIMEOUT, in ms), through IntegerExecuteAction. */
class ScreenTimeoutAction : SecureSettingAction<SecureSettingInput>(ActionSpec(
    808, R.string.an_display_timeout, 40, 0, "display_timeout",
    0, R.string.pl_seconds, "1:86400", 1, 1
)) {
    /** The executor hands over the seconds; the setting holds milliseconds. */
    override fun createSecureSettings(context: Context, settingName: String) =
        SecureSettingWrite(SecureSettingType.System, Settings.System.SCREEN_OFF_TIMEOUT,
            settingName.toIntOrNull()?.let { (it * 1000L).toString() } ?: settingName, false)

    /**
     * The input is an empty SecureSettingInput, so the spec's single seconds argument is the only
     * argument.
     */
    override fun createInput(): SecureSettingInput = object : SecureSettingInput {}

    override fun createEdit(edit: ActionEdit): SecureSettingEdit<SecureSettingInput> = object : SecureSettingEdit<SecureSettingInput>(edit, this) {}

    /**
     * IntegerExecuteAction is built without taskVars and gets the action itself, so it can call
     * createSecureSettings.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle): SecureSettingExecutor<SecureSettingInput> =
        IntegerExecuteAction(service, action, this)
}
