/*
 * Builds a pm command that enables or disables an app the user picks. The app picker comes first,
 * then a TextBoxDialog whose checkbox chooses the direction. Leaving out the app or cancelling the
 * dialog makes the Single fail with an exception rather than emit a command.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.dialog.TextBoxDialog;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ResourceTextSource;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.TextSource;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class EnableDisableAppAction extends BaseCommand {
    @Override
    public TextSource getDialogConfig() {
        return getTitleConfig();
    }

    public ResourceTextSource getTitleConfig() {
        return new ResourceTextSource(R.string.enable_disable_app);
    }

    @Override
    public Single<String> buildCommand(Activity activity, int requestCode, String host, boolean useRoot, boolean dryRun, CoroutineScope coroutineScope) {
        return RxHelper.fromCallableInBackground(() -> {
            TaskResult app = (TaskResult) DialogHelper.pickApp$default(activity, null, null, false, null, 30, null).blockingGet();
            String packageName = app != null ? (String) app.getResult() : null;
            if (packageName == null) {
                throw new RuntimeException("No app selected");
            }
            DialogResult3 result3 = DialogHelper.showDialog(new TextBoxDialog(activity, R.string.enable_disable_app, R.string.enable_or_disable, R.string.ml_disable, R.string.pl_enable, 0, false, 0, null, 0, null, 2016, null)).blockingGet();
            // Cancellation is checked before isChecked, so a dismissed dialog never falls through
            // to the enable branch.
            if (result3.isCancelled()) {
                throw new RuntimeException("Cancelled");
            }
            // A checked box means disable: for package com.example.app, checked gives pm
            // disable-user com.example.app and unchecked gives pm enable com.example.app.
            boolean disable = result3.isChecked();
            return "pm " + (disable ? "disable-user" : "enable") + " " + packageName;
        });
    }
}
