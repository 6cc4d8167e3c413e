/*
 * Declares the dark-mode toggle action. The constructor hands ToggleAction its label resource, the
 * "dark_mode" key and a factory that builds a DarkModeHandler for an ExecuteService. The overrides
 * supply the fixed action id and icon value, the permissions to request and a message shown on the
 * action editor.
 */
package com.fenvolia.taskerm.action.display;

import android.content.Context;

import com.fenvolia.taskerm.action.ToggleAction;
import com.fenvolia.taskerm.action.ToggleState;
import com.fenvolia.taskerm.display.DarkModeHandler;
import com.fenvolia.taskerm.util.PermissionRequester;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;

public final class DarkModeAction extends ToggleAction {
    private final int actionId = 5206;

    public Integer getActionId() {
        return actionId;
    }

    public DarkModeAction() {
        super(
                361,
                40,
                R.string.an_dark_mode,
                "dark_mode",
                null,
                new Function1<ExecuteService, DarkModeHandler>() {
                    @Override
                    public final DarkModeHandler invoke(ExecuteService it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return new DarkModeHandler(it);
                    }
                },
                16,
                null
        );
    }

    @Override
    public String[] getRequiredPermissions(Context context, ToggleState state) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return PermissionRequester.Companion.getDefaultPermissions();
    }

    public Integer getIconResId() {
        return 26;
    }

    @Override
    public Function1<ActionEdit, Unit> getToggleCallback() {
        return new Function1<ActionEdit, Unit>() {
            @Override
            public Unit invoke(ActionEdit it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                com.fenvolia.taskerm.dialog.DialogHelper.showMessage(it, R.string.dc_dark_mode_may_not_work);
                return Unit.INSTANCE;
            }
        };
    }
}
