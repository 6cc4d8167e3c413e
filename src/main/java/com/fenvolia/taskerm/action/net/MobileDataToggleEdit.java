/*
 * Extends the mobile data toggle editor so that, when the OldTaskerCompat checks report disabled,
 * it probes for root, ADB over Wi-Fi and the write secure settings permission and tells the user
 * what applies. The probe blocks on each Rx check, so it runs in the background. Depending on the
 * result it stays silent, shows a reliability note, or asks the user to pick a route and then
 * opens the matching help.
 */
package com.fenvolia.taskerm.action.net;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.oldtaskercompat.util.OldTaskerCompat;
import com.fenvolia.taskerm.action.ToggleAction;
import com.fenvolia.taskerm.action.ToggleActionEdit;
import com.fenvolia.taskerm.adb.AdbWifi;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.dialog.TextBoxDialog;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ContextUtils;

import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.TaskerAction;

public final class MobileDataToggleEdit extends ToggleActionEdit {
    public MobileDataToggleEdit(ActionEdit actionEdit, ToggleAction actionBaseToggle, kotlin.jvm.functions.Function1<? super ActionEdit, kotlin.Unit> callback) {
        super(actionEdit, actionBaseToggle, callback);
    }

    /**
     * The base toggle configuration always runs first; the permission probe is an extra step taken
     * only when the compat checks are off.
     */
    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        if (!OldTaskerCompat.Checks.isEnabled()) {
            // without root or a usable secure settings route, explain how to grant the permission
            final class MobileDataPermissionCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                MobileDataPermissionCheck() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    check();
                    return kotlin.Unit.INSTANCE;
                }

                /**
                 * Cases are tried in order and the first match wins: with root nothing is shown;
                 * with ADB over Wi-Fi available or the permission granted, only a note that the
                 * direct secure settings route is not reliable appears; with neither, the user is
                 * asked which route to set up.
                 */
                public final void check() {
                    // blockingGet waits for the root check to finish, which is why check must not
                    // run on the main thread.
                    Boolean hasRoot = RootAccess.isRootAvailable((Context) MobileDataToggleEdit.this.getActivity()).blockingGet();
                    ContextUtils.hasWriteSecureSettings((Context) MobileDataToggleEdit.this.getActivity());
                    if (hasRoot) {
                        return;
                    } else if (new AdbWifi((Context) MobileDataToggleEdit.this.getActivity()).checkAvailable().blockingGet() || ContextUtils.hasWriteSecureSettings((Context) MobileDataToggleEdit.this.getActivity())) {
                        MobileDataToggleEdit.this.showInfoDialog(R.string.tip_mobile_data_direct_secure_settings_not_reliable);
                    } else {
                        // The user's answer in this dialog decides which help screen opens next.
                        MobileDataToggleEdit.this.subscribeWithActionEdit(DialogHelper.show(new TextBoxDialog((Activity) MobileDataToggleEdit.this.getActivity(), R.string.dt_permission, R.string.tip_mobile_data_direct_root_or_secure_settings, R.string.permission_WRITE_SECURE_SETTINGS, R.string.permission_ADB_WIFI, R.string.button_label_cancel, false, 0, null, 0, null, 1984, null)), new Consumer() {
                            @Override
                            public void accept(Object o) {
                                onResult((DialogResult3) o);
                            }

                            public final void onResult(DialogResult3 message) {
                                // Positive opens help for granting write secure settings, neutral
                                // opens help for ADB over Wi-Fi, and any other answer, such as
                                // cancel, ends the flow.
                                if (message.isPositive()) {
                                    ActionEditHelper.subscribe$default(MobileDataToggleEdit.this, DialogHelper.showWriteSecureSettingsHelp$default((Activity) MobileDataToggleEdit.this.getActivity(), null, null, 0, false, false, false, 126, null), null, 1, null);
                                } else if (message.isNeutral()) {
                                    ActionEditHelper.subscribe$default(MobileDataToggleEdit.this, DialogHelper.showAdbWifiHelp((Activity) MobileDataToggleEdit.this.getActivity()), null, 1, null);
                                }
                            }
                        });
                    }
                }
            }
            // Running the probe off the main thread keeps its blocking checks from freezing the
            // editor.
            RxHelper.runInBackground(new MobileDataPermissionCheck());
        }
    }
}
