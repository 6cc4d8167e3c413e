/*
 * Edits an accessibility-services action. Two picker entries let the user choose services, and
 * ServicesStringMapper joins the chosen components into one string. Args 2 and 3 are shown or
 * hidden by the input's action type, and a change to arg 1 refreshes args 2, 3 and 0 so their
 * visibility is worked out again.
 */
package com.fenvolia.taskerm.action.system;

import android.content.ComponentName;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;

public final class AccessibilityActionEdit extends ActionEditHelper<AccessibilityServicesInput> {
    public AccessibilityActionEdit(ActionEdit actionEdit, AccessibilityServicesAction accessibilityServicesAction) {
        super(actionEdit, accessibilityServicesAction);
    }

    @Override
    protected ActionEntry[] getActionEntries() {
        // The input is read inside each invoke, so a picker opens on the current list. The first
        // entry starts from getServicesList and the second from getServicesOptionalList.
        return new ActionEntry[]{new ActionEntry(2, false, new Function1<Integer, Single<String>>() {
            @Override
            public Single<String> invoke(Integer i) {
                return showServicePicker(getInput().getServicesList());
            }
        }, 2, null), new ActionEntry(3, false, new Function1<Integer, Single<String>>() {
            @Override
            public Single<String> invoke(Integer i) {
                return showServicePicker(getInput().getServicesOptionalList());
            }
        }, 2, null)};
    }

    @Override
    public void onArgValueChanged(int i, int i2) {
        if (i != 1) {
            return;
        }
        refreshArgs(new int[]{2, 3, 0});
    }

    @Override
    public boolean isArgHidden(int i) {
        boolean z;
        AccessibilityServicesInput input = getInput();
        // Arg 2 is hidden for StopAll and Query, while arg 3 is shown only for Query. For example,
        // Query shows 3 and hides 2, StopAll hides both, and any other type shows 2 and hides 3.
        if (i == 2) {
            return ResourceStrings.isOneOf(input.getAction(), new Object[]{ServiceActionType.StopAll, ServiceActionType.Query});
        }
        if (i != 3) {
            return false;
        }
        if (ResourceStrings.isOneOf(input.getAction(), new Object[]{ServiceActionType.Query})) {
            z = false;
        } else {
            z = true;
        }
        return z;
    }

    private Single<String> showServicePicker(List<ComponentName> list) {
        return DialogHelper.dialogPickAccessibilityServices(getActionEdit(), list).map(ServicesStringMapper.INSTANCE);
    }
}
