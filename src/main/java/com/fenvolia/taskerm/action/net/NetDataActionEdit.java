/*
 * Binds the shared ActionEditHelper to MobileDataInput; it overrides nothing, so every editor
 * behaviour for this action comes from the base helper.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class NetDataActionEdit extends ActionEditHelper<MobileDataInput> {

    public NetDataActionEdit(ActionEdit actionEdit, ActionBase<MobileDataInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
