/*
 * Declares the poke-display action. It sets up its ActionSpec with one time argument labelled in
 * milliseconds, action code 5147, and factories for its editor (PokeDisplayEdit) and its executor
 * (TurnScreenOnAction).
 */
package com.fenvolia.taskerm.action.display;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class PokeDisplayAction extends ActionBase<PokeDisplayArgs, PokeDisplayEdit, TurnScreenOnAction> {

    private final int actionCode;

    public PokeDisplayAction() {
        super(new ActionSpec(806, R.string.an_poke_display, 40, 0, "poke_display", 0, R.string.pl_time_block_screen_ms, "100:999:500", 0, 1));
        this.actionCode = 5147;
    }

    @Override
    public Integer getActionCode() {
        // Boxes the code fixed in the constructor, so every call returns 5147.
        return Integer.valueOf(this.actionCode);
    }

    @Override
    public PokeDisplayEdit createEdit(ActionEdit actionEdit) {
        return new PokeDisplayEdit(actionEdit, this);
    }

    @Override
    public TurnScreenOnAction createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new TurnScreenOnAction(service, action, taskVars, this);
    }

    @Override
    public PokeDisplayArgs createInput() {return createDefaultArgs();}

    @Override
    public PokeDisplayArgs createDefaultArgs() {
        return new PokeDisplayArgs(null, 1, null);
    }
}
