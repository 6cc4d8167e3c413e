/*
 * Edit screen for the end-call action. It hides argument 0 and, after the normal configuration,
 * shows a tip on devices that fail the Android 10 (API 29) check.
 */
package com.fenvolia.taskerm.action.phone;

import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.util.SdkVersion;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class EndCallActionEdit extends ActionEditHelper<EndCallInput> {
    public EndCallActionEdit(ActionEdit actionEdit, ActionBase<EndCallInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        // The edit activity serves as the Context for the SDK check, and the tip is shown whenever
        // that check is false.
        if (!SdkVersion.Companion.isQAndApi29OrLater((Context) getActionEdit())) {
            showTip(R.string.tip_end_call_only_on_p);
        }
    }

    @Override
    public boolean isArgHidden(int configurationId) {
        // Only argument 0 is hidden; every other argument is shown.
        return configurationId == 0;
    }
}
