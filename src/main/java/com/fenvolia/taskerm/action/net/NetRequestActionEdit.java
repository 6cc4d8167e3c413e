/*
 * Binds the shared ActionEditHelper to PingInput; it overrides nothing, so every editor behaviour
 * for this action comes from the base helper.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class NetRequestActionEdit extends ActionEditHelper<PingInput> {

    public NetRequestActionEdit(ActionEdit actionEdit, ActionBase<PingInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
