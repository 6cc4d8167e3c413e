/*
 * Editor helper for the Alt device-effects action that hides argument 0 and otherwise leaves
 * editing to ActionEditHelper.
 */
package com.fenvolia.oldtaskercompat.actions;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

public final class SetDeviceEffectsAltEdit extends ActionEditHelper<SetDeviceEffectsAltInput> {
    @Override
    public boolean isArgHidden(int id) {
        // Only id 0 is hidden; every other argument id, including the three toggles, stays
        // visible.
        return id == 0;
    }

    public SetDeviceEffectsAltEdit(ActionEdit actionEdit, ActionBase<SetDeviceEffectsAltInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }
}
