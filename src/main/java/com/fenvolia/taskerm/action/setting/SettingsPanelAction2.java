/*
 * Tasker action executor that opens the Android settings panel chosen in `SettingsPanelInput`. The
 * panel type becomes an intent, and `GenericActionActivityForResultForIntentSettingsPanel`
 * launches it as a Single. The action either subscribes in the background and succeeds at once, or
 * blocks until the panel returns. When blocking fails, a `MediaOutput` panel that passes the
 * Tiramisu check falls back to a System UI broadcast; any other failure is rethrown carrying
 * `PanelErrorMessage`'s text.
 */
package com.fenvolia.taskerm.action.setting;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import java.util.Objects;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class SettingsPanelAction2 extends TaskerActionExecutor<SettingsPanelInput> {

    public SettingsPanelAction2(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<SettingsPanelInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    @TargetApi(29)
    public final SimpleResult runAction(SettingsPanelInput settingsPanelInput) {
        PanelType type = settingsPanelInput.getType();
        SimpleResult simpleResultError;
        // A missing type yields an error result rather than an exception, and no intent is built.
        if (type != null) {
            Single run = new GenericActionActivityForResultForIntentSettingsPanel(type.toIntent()).run((Context) getService());
            // `Objects.equals` against TRUE treats a null flag like false, so only an explicit
            // true skips waiting.
            if (Objects.equals(settingsPanelInput.getContinueImmediately(), Boolean.valueOf(true))) {
                // Errors from the background run go to `RxHelper`'s handler and the result is
                // dropped, so success is reported before the panel has closed.
                RxHelper.subscribeWithErrorHandler(run, (Context) getService(), (Function1) IgnoreResultCallback.instance);
                simpleResultError = new SuccessResult();
            } else {
                try {
                    // `blockingGet` holds the executor's thread until the panel activity returns;
                    // a failed Single surfaces here as a thrown exception.
                    simpleResultError = (SimpleResult) run.blockingGet();
                } catch (Throwable th) {
                    PanelErrorMessage panelErrorMessage = PanelErrorMessage.instance;
                    // The fallback needs both conditions; for example, a Wifi panel failing on the
                    // same device goes straight to the rethrow branch.
                    if (SdkVersion.checks.isTiramisu() && type == PanelType.MediaOutput) {
                        // Fall back to System UI's media output dialog
                        try {
                            Intent intent = new Intent("com.android.systemui.action.LAUNCH_SYSTEM_MEDIA_OUTPUT_DIALOG");
                            intent.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.media.dialog.MediaOutputDialogReceiver"));
                            getService().sendBroadcast(intent);
                            simpleResultError = new SuccessResult();
                        } catch (Throwable th2) {
                            // If the broadcast also fails, the message describes that second
                            // failure, while the chained cause remains the original panel failure.
                            throw new RuntimeException(panelErrorMessage.buildErrorMessage(th2), th);
                        }
                    } else {
                        throw new RuntimeException(panelErrorMessage.buildErrorMessage(th), th);
                    }
                }
            }
        } else {
            simpleResultError = (SimpleResult) ResultFactory.error("No type specified");
        }
        return simpleResultError;
    }
}
