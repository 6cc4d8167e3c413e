/*
 * Ties the action edit screen to SimpleConfigInput and adds nothing, so all edit behaviour comes
 * from ActionEditHelper.
 */
package com.fenvolia.taskerm.action.tasker;

import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class SimpleConfigAction extends ActionEditHelper<SimpleConfigInput> {
    public SimpleConfigAction(ActionEdit actionEdit, SimpleConfigActionBase actionBase) {
        super(actionEdit, actionBase);
    }
}
