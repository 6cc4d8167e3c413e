/*
 * Binds the shared ActionEditHelper to WifiTetherInput; it overrides nothing, so every editor
 * behaviour for this action comes from the base helper.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class NetModeActionEdit extends ActionEditHelper<WifiTetherInput> {

    public NetModeActionEdit(ActionEdit actionEdit, ActionBase<WifiTetherInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
