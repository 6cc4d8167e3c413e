/*
 * Adds a check when this action is configured: after the base setup, if RemoteActions.isInstalled
 * reports false, a message with a help link is shown, subscribed through the helper so it is tied
 * to the edit screen.
 */
package com.fenvolia.taskerm.action.tasker;

import com.fenvolia.oldtaskercompat.remote.RemoteActions;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class FcmConfigAction extends ActionEditHelper<FcmConfigInput> {
    public FcmConfigAction(ActionEdit actionEdit, FcmConfigActionBase actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        if (!RemoteActions.isInstalled(getActionEdit())) {
            ActionEditHelper.subscribe$default(this, DialogHelper.showMessageWithLink(getActionEdit(), R.string.you_need_fcm_configurations, "https://docs.example/userguide/en/fcm.html"), null, 1, null);
        }
    }
}
