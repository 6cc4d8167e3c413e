/*
 * Base for actions that write a secure setting. It binds the input type to a SecureSettingEdit
 * editor and a SecureSettingExecutor, and each subclass must build the SecureSettingWrite for a
 * given context and setting name.
 */
package com.fenvolia.taskerm.action.setting;

import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingExecutor;
import com.fenvolia.taskerm.helper.actions.execute.InputSetting;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;

import net.ixletro.android.taskerm.ActionSpec;

public abstract class SecureSettingAction<TInput extends InputSetting> extends ActionBase<TInput, SecureSettingEdit<TInput>, SecureSettingExecutor<TInput>> {
    public abstract SecureSettingWrite createSecureSettings(Context context, String settingName);

    public SecureSettingAction(ActionSpec spec) {
        super(spec);
    }
}
