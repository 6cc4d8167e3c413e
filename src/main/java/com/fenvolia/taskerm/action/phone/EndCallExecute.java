/*
 * Ends the current call using one mechanism picked by environment. That is a Shizuku shell key
 * event when OldTaskerCompat is enabled, a shell command on Android 10 and later,
 * TelecomManager.endCall on Pie, and otherwise a root key event or a reflective ITelephony
 * endCall. Each branch blocks on its Rx call, so runAction returns only after the attempt has
 * finished, with the outcome as a SimpleResult.
 */
package com.fenvolia.taskerm.action.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.telecom.TelecomManager;

import com.android.internal.telephony.ITelephony;
import com.fenvolia.oldtaskercompat.util.OldTaskerCompat;
import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.adb.ShellCommandRunner;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.notification.NotificationInfo2;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ShellResult;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.rx.RxHelper;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TelephonyUtils;

public final class EndCallExecute extends TaskerActionExecutor<EndCallInput> {
    public EndCallExecute(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<EndCallInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public SimpleResult runAction(EndCallInput input) {
        SimpleResult result;
        // The compatibility check comes first, so it takes precedence over every SDK-based branch.
        if (OldTaskerCompat.isEnabled()) {
            // The shell result is awaited and converted directly; no other mechanism is tried if
            // it fails.
            Object shellResult = Shell.Companion.runShizuku((Context) getService(), getService().serviceHelper.getScope(), "input keyevent KEYCODE_ENDCALL", "end call").blockingGet();
            return ((ShellResult) shellResult).toSimpleResult();
        } else if (SdkVersion.Companion.isQAndApi29OrLater((Context) getService())) {
            // On API 29 and later, a failed command still returns its own error result, but only
            // after a warning notification has been posted.
            Object commandResult = ShellCommandRunner.runCommand("input keyevent KEYCODE_ENDCALL", (Context) getService()).blockingGet();
            SimpleResult result2 = (SimpleResult) commandResult;
            if (((SimpleResult) commandResult).isSuccess()) {
                return result2;
            }
            // Key event could not be sent: warn the user about ending calls on Android 10
            RxHelper.subscribeWithErrorHandler(NotificationInfo2.notifyWarningAsync((Context) getService(), "endcallandroid10", ResourceStrings.getString(R.string.ending_calls_android_10, (Context) getService(), new Object[0]), ResourceStrings.getString(R.string.ending_calls_android_10_explained, (Context) getService(), new Object[0])), (Context) getService(), NoOpCallback.INSTANCE);
            return result2;
        } else if (SdkVersion.Companion.isPie()) {
            TelecomManager manager = ContextUtils.getTelecomManager((Context) getService());
            // A null TelecomManager yields an error result instead of an exception.
            if (manager != null) {
                manager.endCall();
                result = new SuccessResult();
            } else {
                result = (SimpleResult) ResultFactory.error("Couldn't get Telecom Manager");
            }
            return result;
        } else {
            // Below Pie, root is tried first; with root, key code 6 (Android's KEYCODE_ENDCALL) is
            // sent and success is assumed.
            Object canRoot = RootAccess.canRoot((Context) getService(), true).blockingGet();
            if (((Boolean) canRoot).booleanValue()) {
                Shell.Companion.keyEvent(6).blockingGet();
                return new SuccessResult();
            }
            // Without root, endCall is invoked reflectively on the telephony binder; blockingAwait
            // rethrows any reflection failure.
            ITelephony telephony = TelephonyUtils.getTelephony((Context) getService(), "end call");
            if (telephony != null) {
                io.reactivex.Completable.fromCallable(() -> ITelephony.class.getMethod("endCall").invoke(telephony)).blockingAwait();
                return new SuccessResult();
            }
            // Reached only when neither root nor the telephony service is available.
            return (SimpleResult) ResultFactory.error("Couldn't get Telephony Service");
        }
    }
}
