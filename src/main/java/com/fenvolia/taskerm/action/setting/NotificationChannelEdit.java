/*
 * Editor for the notification settings action that adds pick buttons. Argument 0 picks an app
 * package, and argument 1 picks a notification channel on Android 8 and later. A click runs
 * ChannelSetupTask in the background, which blocks on the dialog Singles and writes the chosen
 * value into the action with setActionValue. A channel can be picked only when the package
 * argument is empty or equals this app's own package; otherwise an error dialog is shown.
 */
package com.fenvolia.taskerm.action.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.TaskResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class NotificationChannelEdit extends ActionEditHelper<ChannelSettingsInput> {
    @Override
    public boolean hasButton(int configurationId) {
        // Argument 0 always has a button, argument 1 has one only on Oreo or later, and any other
        // argument has none.
        boolean result = true;
        if (configurationId == 0) {
            return true;
        }
        if (configurationId != 1 || !SdkVersion.Companion.isOreoOrLater()) {
            result = false;
        }
        return result;
    }

    @Override
    @TargetApi(26)
    public void onButtonClicked(IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, ChannelSettingsInput input) {
        // The task waits on dialog results with blockingGet, so it runs in the background instead
        // of on the thread that handled the click.
        RxHelper.runInBackground(new ChannelSetupTask(args, input));
    }

    final class ChannelSetupTask extends Lambda implements Function0 {
        private final IndexedHasArgs<TaskerAction> args;
        private final ChannelSettingsInput input;

        ChannelSetupTask(IndexedHasArgs<TaskerAction> args, ChannelSettingsInput input) {
            super(0);
            this.args = args;
            this.input = input;
        }

        @Override
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }

        public final void run() {
            if (args.getIndex() == 0) {
                // A cancelled or empty pick leaves argument 0 unchanged, because both the result
                // and its data are null-checked.
                TaskResult pickResult = (TaskResult) DialogHelper.dialogPickApp((Context) NotificationChannelEdit.this.getActionEdit(), null, null, false, null, 30, null).blockingGet();
                if (pickResult != null) {
                    String packageName = (String) pickResult.getData();
                    if (packageName != null) {
                        NotificationChannelEdit.this.setActionValue(0, packageName);
                    }
                }
            }
            // The SDK check repeats hasButton's, since NotificationChannel exists only from API
            // 26.
            if (args.getIndex() == 1 && SdkVersion.Companion.isOreoOrLater()) {
                CharSequence appPackage = (CharSequence) input.getAppPackage();
                // Channels can only be listed for this app itself
                if (appPackage != null && appPackage.length() != 0
                        && !input.getAppPackage().equals(NotificationChannelEdit.this.getActionEdit().getPackageName())) {
                    // The error dialog is waited on before the task ends, and no channel is
                    // written in this case.
                    DialogHelper.dialogMessage((Activity) NotificationChannelEdit.this.getActionEdit(), R.string.word_error,
                            NotificationChannelEdit.this.getActionEdit().getString(R.string.dc_cant_find_categories_other_apps))
                            .blockingGet();
                } else {
                    // The picker gets a null package. The chosen channel's id goes into argument
                    // 1, and a null channel leaves that argument as it was.
                    NotificationChannel channel = (NotificationChannel) ((DialogResult) DialogHelper.dialogPickNotificationChannel(
                            (Activity) NotificationChannelEdit.this.getActionEdit(), (String) null).blockingGet()).getResult();
                    if (channel != null) {
                        String id = channel.getId();
                        NotificationChannelEdit.this.setActionValue(1, id);
                    }
                }
            }
        }
    }

    public NotificationChannelEdit(ActionEdit actionEdit, ActionBase<ChannelSettingsInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
