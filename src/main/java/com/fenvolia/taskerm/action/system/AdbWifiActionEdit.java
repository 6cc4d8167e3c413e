/*
 * Configures the ADB-over-Wi-Fi action. When a configurable value names a known shell action, it
 * shows a confirmation dialog and then runs that command. The outcome is written into arg 1, the
 * only arg this helper reports as handled.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.adb.ShellAction;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.helper.ActionEditHelperExtensions;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditRxHelper;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class AdbWifiActionEdit extends ActionEditHelper<AdbWifiInput> {
    @Override
    public boolean isArgHandled(int i) {
        return i == 1;
    }

    public AdbWifiActionEdit(ActionEdit actionEdit, ActionBase<AdbWifiInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void setFromConfigurable(TaskerAction taskerAction, String str) {
        // The base class applies the value first, and then the ShellAction lookup may start the
        // ADB flow on top of it.
        super.setFromConfigurable(taskerAction, str);
        // Find the command whose display name matches the given value
        final ShellAction shellAction = ResourceStrings.findMatch(ShellAction.companion.getActions(), str, new Function1<ShellAction, String>() {
            @Override
            public String invoke(ShellAction it) {
                return it.getDialogConfig().resolve(getActionEdit());
            }
        });
        // If no shell action matches, nothing beyond the base handling happens. If one matches,
        // the OK dialog names it, the command runs only after the dialog emits a result, and
        // setArgFromPicker receives the combined chain for arg 1.
        if (shellAction != null) {
            Single c = DialogHelper.dialogOk(getActionEdit(), R.string.an_adb_wifi, ResourceStrings.getString(R.string.setting_up_var, getActionEdit(), new Object[]{shellAction.getDialogConfig().resolve(getActionEdit())}));
            Single flatMap = c.flatMap(new Function<DialogResult3, Single>() {
                @Override
                public Single apply(DialogResult3 dialogOkResult) {
                    ActionEditRxHelper helperRx = getActionEdit().helperRx;
                    return DialogHelper.runAdbWifiCommand(helperRx, 0, null, false, shellAction, 14, null);
                }
            });
            ActionEditHelperExtensions.setArgFromPicker$default(this, 1, flatMap, false, 4, null);
        }
    }
}
