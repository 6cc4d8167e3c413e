/*
 * Adds nothing of its own: all editing behaviour comes from ActionEditHelper, typed to
 * AssistantVolumeInput and bound to the given action.
 */
package com.fenvolia.taskerm.action.audio;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class AssistantVolumeEdit extends ActionEditHelper<AssistantVolumeInput> {
    public AssistantVolumeEdit(ActionEdit actionEdit, ActionBase<AssistantVolumeInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
