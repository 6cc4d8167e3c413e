/*
 * Edit-screen helper for ZeroOptionInput that keeps arg 0 always disabled and every other arg
 * enabled; all other behaviour comes from ActionEditHelper.
 */
package com.fenvolia.taskerm.action.tasker;

import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class ZeroOptionAction extends ActionEditHelper<ZeroOptionInput> {
    public ZeroOptionAction(ActionEdit actionEdit, ZeroOptionActionBase actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean isArgDisabled(int argIndex) {
        return argIndex == 0;
    }
}
