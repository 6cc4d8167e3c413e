/*
 * Editor for the settings panel action that adds no behavior of its own and relies on the base
 * ActionEditHelper for SettingsPanelInput.
 */
package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class SettingsPanelEdit extends ActionEditHelper<SettingsPanelInput> {
    public SettingsPanelEdit(ActionEdit actionEdit, ActionBase<SettingsPanelInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
