/*
 * Editor helper for the set-device-effects action that hides argument 0 and otherwise leaves
 * editing to ActionEditHelper.
 */
package com.fenvolia.oldtaskercompat.actions;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

public final class SetDeviceEffectsEdit extends ActionEditHelper<SetDeviceEffectsInput> {
    @Override
    public boolean isArgHidden(int id) {
        // Only id 0 is hidden; every other argument id stays visible.
        return id == 0;
    }

    public SetDeviceEffectsEdit(ActionEdit actionEdit, ActionBase<SetDeviceEffectsInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }
}
