/*
 * Declares the turn-off-display action. It has two arguments, dim and lock, action code 5167,
 * LockScreenEdit as its editor and ScreenOffAction as its executor. Its permission check depends
 * on the lock flag. Locking asks for the lock permissions unless checkLock already reports them
 * granted. Otherwise the screen-off permissions apply, and when there are none it falls back to
 * the base class.
 */
package com.fenvolia.taskerm.action.display;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.util.PermissionRequester;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class TurnOffDisplayAction extends ActionBase<LockScreenArgs, LockScreenEdit, ScreenOffAction> {

    private final int actionCode;
    public TurnOffDisplayAction() {
        super(new ActionSpec(248, R.string.an_accessibility_lock_screen, 40, 4, "turn_off_display", 3, R.string.pl_dim, "", 0, 1, 3, R.string.an_lock, "", 0, 1));
        this.actionCode = 5167;
    }

    @Override
    public Integer getActionCode() {
        return Integer.valueOf(this.actionCode);
    }

    @Override
    public String[] getRequiredPermissions(Context context, LockScreenArgs args) {
        // Only an explicit true takes the lock path; null args, a null flag or false go to the
        // screen-off path.
        if (kotlin.jvm.internal.Intrinsics.areEqual(args != null ? args.getLock() : null, true)) {
            // If the lock permission is already granted, null is returned and nothing is
            // requested.
            if (PermissionRequester.checkLock(context).isGranted()) {
                return null;
            }
            return PermissionRequester.Companion.getLockPermissions();
        }
        String[] permissions = PermissionRequester.Companion.getScreenOffPermissions(context);
        // A null from getScreenOffPermissions means none are needed for the screen-off path, so
        // the base class decides.
        if (permissions != null) {
            return permissions;
        }
        return super.getRequiredPermissions(context, args);
    }

    @Override
    public LockScreenEdit createEdit(ActionEdit actionEdit) {
        return new LockScreenEdit(actionEdit, this);
    }

    @Override
    public ScreenOffAction createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new ScreenOffAction(service, action, taskVars, this);
    }

    @Override
    public LockScreenArgs createInput() {return createDefaultArgs();}

    @Override
    public LockScreenArgs createDefaultArgs() {
        // Both arguments start as null, so dim and lock begin unset, and the lock branch in
        // getRequiredPermissions is skipped.
        return new LockScreenArgs(null, null, 3, null);
    }

}
