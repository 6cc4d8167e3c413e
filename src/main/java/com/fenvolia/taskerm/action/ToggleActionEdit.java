/*
 * Edit helper for toggle actions. configure runs the base configuration and then, if a callback
 * was supplied, hands it the ActionEdit so the action can make further changes to the screen.
 */
package com.fenvolia.taskerm.action;

import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public class ToggleActionEdit extends ActionEditHelper<ToggleState> {
    private final ToggleAction actionBaseToggle;
    private final Function1<? super ActionEdit, Unit> callback;

    public ToggleActionEdit(ActionEdit actionEdit, ToggleAction actionBaseToggle, Function1<? super ActionEdit, Unit> callback) {
        super(actionEdit, actionBaseToggle);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBaseToggle, "actionBaseToggle");
        this.actionBaseToggle = actionBaseToggle;
        this.callback = callback;
    }

    @Override
    public void configure(TaskerAction configurable, Integer editIdToStart) {
        Intrinsics.checkParameterIsNotNull(configurable, "configurable");
        // Base configuration runs first so the callback works on an already configured edit
        // screen.
        super.configure(configurable, editIdToStart);
        // A null callback means there is no extra step.
        if (this.callback != null) {
            Function1<? super ActionEdit, Unit> receiver = this.callback;
            receiver.invoke(getActionEdit());
        }
    }
}
