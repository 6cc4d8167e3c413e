package com.fenvolia.taskerm.action.phone

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.setting.SecureSettingAction
import com.fenvolia.taskerm.action.setting.SecureSettingEdit
import com.fenvolia.taskerm.helper.actions.execute.InputSetting
import com.fenvolia.taskerm.helper.actions.execute.SmsAppExecutor
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Default SMS App: makes the chosen app the default SMS app (SmsAppExecutor), through the secure setting where it may be written. */
class DefaultSmsAppAction : SecureSettingAction<InputSetting>(ActionSpec(
    1266, R.string.an_default_sms_app, 90, 0, "default_sms_app",
    2, R.string.pl_app, "", 0, 1
)) {
    override fun createInput(): InputSetting = DefaultSmsAppInput()

    override fun createEdit(edit: ActionEdit): SecureSettingEdit<InputSetting> = object : SecureSettingEdit<InputSetting>(edit, this) {}

    /** The secure setting that holds the default SMS app's package. */
    override fun createSecureSettings(context: Context, settingName: String) =
        SecureSettingWrite(SecureSettingType.Secure, SMS_DEFAULT_APPLICATION, settingName, false)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SmsAppExecutor(service, action, this)

    companion object {
        const val SMS_DEFAULT_APPLICATION = "sms_default_application"
    }
}

/** The app is read from argument 0 as an app argument by SmsAppExecutor. */
class DefaultSmsAppInput : InputSetting
