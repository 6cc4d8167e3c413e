/*
 * Base editor for secure-setting actions that gives subclasses a function from setting name to
 * SecureSettingWrite.
 */
package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.execute.InputSetting;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;

public abstract class SecureSettingEdit<TInput extends InputSetting> extends ActionEditHelper<TInput> {
    private final Function1<String, SecureSettingWrite> secureSettingsProvider;

    protected final Function1<String, SecureSettingWrite> getSecureSettingsProvider() {
        return this.secureSettingsProvider;
    }

    public SecureSettingEdit(ActionEdit actionEdit, SecureSettingAction<TInput> actionBase) {
        super(actionEdit, actionBase);
        // The provider captures both the action and this editor's activity, so each call builds a
        // writer through the action's createSecureSettings, using the activity as Context.
        this.secureSettingsProvider = new SecureSettingLookup(actionBase, actionEdit);
    }
}
