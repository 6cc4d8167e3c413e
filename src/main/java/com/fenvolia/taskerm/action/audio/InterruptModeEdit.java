/*
 * Adds nothing of its own: all editing behaviour comes from ActionEditHelper, typed to
 * InterruptModeInput and bound to the given action.
 */
package com.fenvolia.taskerm.action.audio;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class InterruptModeEdit extends ActionEditHelper<InterruptModeInput> {
    public InterruptModeEdit(ActionEdit actionEdit, ActionBase<InterruptModeInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
