/*
 * Binds the system-service input type to the generic action editor, with no custom editing
 * behaviour added here.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class SystemServiceActionEdit extends ActionEditHelper<SystemServiceInput> {
    public SystemServiceActionEdit(ActionEdit actionEdit, ActionBase<SystemServiceInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
