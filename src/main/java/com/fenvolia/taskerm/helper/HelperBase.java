package com.fenvolia.taskerm.helper;

import com.fenvolia.taskerm.action.system.PermissionParams;
import com.fenvolia.taskerm.util.MissingPermission;
import com.fenvolia.taskerm.util.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Java entries to edit-screen pickers.
 */
public final class HelperBase {
    private HelperBase() {
    }

    /**
     * Lets the user pick one of permissions (listed by their names, through the requester's
     * context) and writes it to argument field after the ones already in current, joined by
     * PermissionParams' separator; with replace, the pick takes their place. The last four
     * arguments are the Kotlin default-argument form that the callers use: the list pick keeps its
     * defaults (cancel allowed, no transform).
     */
    public static void pickPermissions(ActionEditHelper2<?, ?, ?> helper, PermissionRequester requester, int title, int field,
                                       HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, String current, List<String> permissions,
                                       boolean replace, Object transform, Object also, int mask, Object marker) {
        List<ActionEntryBase> items = new ArrayList<>();
        for (String permission : permissions) {
            items.add(new ActionEntryBase(new MissingPermission(permission, false).getLabel(requester.getContext()), permission));
        }
        ArgValueSelector.selectValue(helper, items, title, field, helperActivityActionEdit, replace ? null : current,
                PermissionParams.permissionSeparator, true, null, null, 0, null);
    }
}
