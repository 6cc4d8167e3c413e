package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;

import net.ixletro.android.taskerm.ActionEdit;

/** Edit helper of Airplane Radios; its five on/off arguments use the base behaviour. */
public final class AirplaneRadiosEdit extends SecureSettingEdit<AirplaneRadiosArgs> {
    public AirplaneRadiosEdit(ActionEdit actionEdit, SecureSettingAction<AirplaneRadiosArgs> actionBase) {
        super(actionEdit, actionBase);
    }
}
