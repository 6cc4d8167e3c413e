/*
 * Defines an action that sets interrupt mode and can write output variables. Its spec lists a
 * mode, call and SMS sender choices, repeat callers, allowed categories and suppressed effects. It
 * also supplies the sender list for two of those arguments, and it always asks for the same fixed
 * set of permissions.
 */
package com.fenvolia.taskerm.action.audio;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.util.PermissionRequester;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class InterruptModeAction extends ActionBase<InterruptModeInput, InterruptModeEdit, InterruptModeExecutor> {
    private final int minVersion = 21;
    private final int versionCode = 5226;

    @Override
    public Integer getMinVersion() {
        return Integer.valueOf(this.minVersion);
    }

    /**
     * The version code is kept apart from minVersion and is returned boxed, like getMinVersion.
     */
    public Integer getVersionCode() {
        return Integer.valueOf(this.versionCode);
    }

    // Args 1 and 3 (call and SMS senders) are picked from the senders list
    public Integer getSendersArray(Resources res, int mode, TaskerAction action) {
        // Despite its name, mode is compared as an argument index. For example, index 1 or 3 gets
        // the senders array id, while index 2 or 0 gets null, meaning no list for that argument.
        return mode != 1 && mode != 3 ? null : Integer.valueOf(R.array.do_not_disturb_senders);
    }

    public InterruptModeAction() {
        super(new ActionSpec(312, R.string.an_interrupt_mode, 20, 5, "interrupt_mode", 0, R.string.pl_mode, "", 0, 1, 0, R.string.allow_call_senders, "", 0, 0, 3, R.string.repeat_callers, "", 0, 0, 0, R.string.allow_sms_senders, "", 0, 0, 1, R.string.allow_categories, "t:1:?", 0, 0, 1, R.string.suppressed_effects, "t:1:?", 0, 0, 5, R.string.pl_output_variables, "", 1, 0));
    }

    @Override
    public InterruptModeInput createInput() {return createDefaultInput();}

    @Override
    public InterruptModeInput createDefaultInput() {
        return new InterruptModeInput(null, null, null, null, null, null, null, 127, null);
    }

    @Override
    public InterruptModeEdit createEdit(ActionEdit actionEdit) {
        return new InterruptModeEdit(actionEdit, this);
    }

    @Override
    public InterruptModeExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new InterruptModeExecutor(service, action, taskVars, this);
    }

    @Override
    public String[] getRequiredPermissions(Context context, InterruptModeInput input) {
        return PermissionRequester.Companion.getInterruptModePermissions();
    }
}
