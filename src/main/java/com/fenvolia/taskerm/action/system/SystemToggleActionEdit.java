/*
 * Edits a system toggle action. Apart from the input type, its only customization is a button on
 * arg 1 that runs the base class's default button action.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public final class SystemToggleActionEdit extends ActionEditHelper<SystemToggleInput> {
    public SystemToggleActionEdit(ActionEdit actionEdit, ActionBase<SystemToggleInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> indexedHasArgs, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, SystemToggleInput systemToggleInput) {
        // The specific input is ignored, and only the clicked arg's position is handed to the
        // default handler.
        defaultButtonAction(indexedHasArgs);
    }

    @Override
    public boolean hasButton(int i) {
        // No other arg gets a button, so the click handler above only fires for arg 1.
        return i == 1;
    }
}
