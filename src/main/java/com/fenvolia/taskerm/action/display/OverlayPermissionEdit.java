/*
 * Handles checkbox changes in the overlay permission editor by moving the permission work onto a
 * background thread and accepting the change at once. In the background, while the draw-over-apps
 * permission is missing, it blocks on an OK/Cancel dialog, then blocks on the permission request
 * activity, and then checks again. A cancel shows a toast, calls setDebug(step, false) and stops
 * the loop.
 */
package com.fenvolia.taskerm.action.display;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDrawOverlayPermissions;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.StringUtils;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

public final class OverlayPermissionEdit extends SecureSettingEdit<OverlayPermissionArgs> {
    public OverlayPermissionEdit(ActionEdit actionEdit, SecureSettingAction<OverlayPermissionArgs> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean onCheckChanged(int step, boolean required) {
        RxHelper.runInBackground((kotlin.jvm.functions.Function0) () -> {
            requestOverlayPermission(step, required);
            return kotlin.Unit.INSTANCE;
        });
        // Returns true before the background work has finished, so the change is accepted even if
        // the user declines later; handleAnswer handles the decline afterwards.
        return true;
    }

    // Keeps asking for the overlay permission until it is granted or the user declines
    private void requestOverlayPermission(int step, boolean required) {
        if (!required) {
            return;
        }
        // The check repeats after each request, so a user who comes back without granting the
        // permission is asked again.
        while (!PermissionRequester.forDrawOverlays((Context) getActionEdit()).hasPermissions()) {
            // blockingGet waits for the user's answer, which works here because onCheckChanged
            // moved this call off the calling thread.
            boolean accepted = DialogHelper.dialogOkCancel$default((Activity) getActionEdit(), R.string.dt_missing_permissions, R.string.dc_need_draw_over_apps_permission, 0, 8, null).blockingGet().isOk();
            if (!handleAnswer(step, accepted)) {
                return;
            }
            new GenericActionActivityRequestDrawOverlayPermissions().run((Context) getActionEdit()).blockingGet();
        }
    }

    private boolean handleAnswer(int step, boolean accepted) {
        if (!accepted) {
            StringUtils.toast("Need overlay permission", (Context) getActionEdit());
            // Undoes the accepted change for this step, since onCheckChanged already returned
            // true.
            setDebug(step, false);
            return false;
        }
        return true;
    }
}
