/*
 * Binds the system-command input type to the generic action editor, with no custom editing
 * behaviour.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class SystemCommandActionEdit extends ActionEditHelper<SystemCommandInput> {
    public SystemCommandActionEdit(ActionEdit actionEdit, SystemCommandAction systemCommandAction) {
        super(actionEdit, systemCommandAction);
    }
}
