/*
 * Edits a permission action. Arg 0 has a button that opens a picker over all known permissions.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.HelperBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.util.PermissionRequester;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class PermissionActionEdit extends ActionEditHelper<PermissionParams> {
    @Override
    public boolean hasButton(int i) {
        return i == 0;
    }

    public PermissionActionEdit(ActionEdit actionEdit, PermissionAction permissionAction) {
        super(actionEdit, permissionAction);
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> indexedHasArgs, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, PermissionParams permissionParams) {
        // The picker starts from the input's current permission string, offers
        // Permissions.getAll() as choices and targets the clicked arg's index. No base click
        // handling runs first.
        HelperBase.pickPermissions(this, PermissionRequester.Companion.forContext(getActionEdit()), R.string.dt_permission, indexedHasArgs.getIndex(), helperActivityActionEdit, permissionParams.getPermissionsString(), Permissions.getAll(), false, null, null, 224, null);
    }
}
