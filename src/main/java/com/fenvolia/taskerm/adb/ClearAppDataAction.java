/*
 * Asks the user to pick an app in the background and emits a pm clear command for that app's
 * package name. If nothing is picked, or the pick carries no package name, the Single fails with
 * "No app selected" instead of producing a command.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ResourceTextSource;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.TextSource;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class ClearAppDataAction extends BaseCommand {
    @Override
    public TextSource getDialogConfig() {
        return getTitleConfig();
    }

    public ResourceTextSource getTitleConfig() {
        return new ResourceTextSource(R.string.clear_app_data);
    }

    @Override
    public Single<String> buildCommand(Activity activity, int requestCode, String host, boolean useRoot, boolean dryRun, CoroutineScope coroutineScope) {
        return RxHelper.fromCallableInBackground(() -> {
            TaskResult app = (TaskResult) DialogHelper.pickApp$default(activity, null, null, false, null, 30, null).blockingGet();
            // The picker's TaskResult carries the package name as its result, and a null picker
            // result is folded into the same null check below.
            String packageName = app != null ? (String) app.getResult() : null;
            if (packageName == null) {
                throw new RuntimeException("No app selected");
            }
            return "pm clear " + packageName;
        });
    }
}
