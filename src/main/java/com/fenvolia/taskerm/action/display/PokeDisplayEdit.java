/*
 * Labels every argument value of the poke-display editor with "ms".
 */
package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;

public final class PokeDisplayEdit extends ActionEditHelper<PokeDisplayArgs> {

    public PokeDisplayEdit(ActionEdit actionEdit, ActionBase<PokeDisplayArgs, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public String getValueLabel(int id) {
        // The id is ignored, so every argument of this editor shows the same unit.
        return "ms";
    }
}
