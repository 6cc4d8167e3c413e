/*
 * Makes the package named in the action's app argument the default SMS app. It first tries a
 * direct setting write with root retry when canApply allows it. Otherwise it checks that the
 * package is an installed SMS app and returns early if it is already the default. Failing both, it
 * launches the system's change-default screen for the user to confirm.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.content.Intent;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import java.util.Objects;

import net.ixletro.android.taskerm.AppArg;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.PackageUtils;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TaskerPermissions;

public final class SmsAppExecutor
        extends SecureSettingExecutor<InputSetting> {
    public SmsAppExecutor(ExecuteService service, TaskerAction action, SecureSettingAction<InputSetting> actionBase) {
        super(service, action, actionBase, null, 8, null);
    }

    @Override
    public SimpleResult runAction(InputSetting input) {
        AppArg appArg = getAction().getAppArg(0);
        String wantedPkg = appArg.getPackageName();
        Object canApplyResult = canApply(wantedPkg).blockingGet();
        // Only -3 counts as failure here, and that includes a missing write-settings permission.
        if ((Boolean) canApplyResult && apply(this, wantedPkg, true, false, 4, null) != -3) {
            return new SuccessResult();
        }
        if (!PackageUtils.getSmsAppPackages(getService().getPackageManager()).contains(wantedPkg)) {
            return new SimpleResultError("actionName: " + wantedPkg + ": not a valid SMS app");
        }
        if (TaskerPermissions.defaultSms.isSupported() & Objects.equals(wantedPkg, TaskerPermissions.defaultSms.getCurrentPackage(getService()))) {
            return new SuccessResult();
        }
        ExecuteService service = getService();
        Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
        intent.putExtra("package", wantedPkg);
        // Success is reported once the screen is launched, not when the user accepts.
        service.launchActivity(intent, true);
        return new SuccessResult();
    }
}
