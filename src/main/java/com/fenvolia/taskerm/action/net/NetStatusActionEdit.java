/*
 * Binds the shared ActionEditHelper to MobileNetworkTypeInput; it overrides nothing, so every
 * editor behaviour for this action comes from the base helper.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class NetStatusActionEdit extends ActionEditHelper<MobileNetworkTypeInput> {

    public NetStatusActionEdit(ActionEdit actionEdit, ActionBase<MobileNetworkTypeInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
