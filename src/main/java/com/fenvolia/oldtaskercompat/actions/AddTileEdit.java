/*
 * Editor helper for the add-tile action, typed to AddTileInput, that adds nothing to
 * ActionEditHelper and only null-checks the editor and action definition it passes up.
 */
package com.fenvolia.oldtaskercompat.actions;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

public final class AddTileEdit extends ActionEditHelper<AddTileInput> {
    public AddTileEdit(ActionEdit actionEdit, ActionBase<AddTileInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }
}
