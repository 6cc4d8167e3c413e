/*
 * Edits NetworkDataInput actions under the base helper's rules, except that arg 5 is always
 * hidden; every other arg's visibility is still decided by the inherited isArgHidden.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class NetSettingActionEdit extends ActionEditHelper<NetworkDataInput> {
    @Override
    public boolean isArgHidden(int viewId) {
        if (viewId != 5) {
            return super.isArgHidden(viewId);
        }
        return true;
    }

    public NetSettingActionEdit(ActionEdit actionEdit, ActionBase<NetworkDataInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
