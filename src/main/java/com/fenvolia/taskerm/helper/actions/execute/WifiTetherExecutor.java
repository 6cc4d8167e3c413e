/*
 * Turns Wi-Fi tethering on or off by trying up to three routes in turn and returning the first
 * success. It first uses WifiHelper.Tether when the SDK reports a tether API, then the
 * TetherReflection calls, which turn exceptions into readable errors. Last comes the
 * TaskerBackCompat path, whose result is returned even when it fails. The service, action and
 * debugger given to the constructor are shared by every call.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.fenvolia.taskerm.tether.TetherReflection;
import com.fenvolia.taskerm.util.ErrorReporter;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import java.util.Iterator;

import net.ixletro.android.tasker.InputToggleWifiTether;
import net.ixletro.android.tasker.TaskerBackCompat;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.WifiHelper;

import org.jetbrains.annotations.NotNull;

@SuppressLint({"PrivateApi"})
public final class WifiTetherExecutor {
    // Receives diagnostic messages from the reflection calls in toggleWithTetherApi.
    private final Function1<String, Unit> debugger;
    private final TaskerAction action;
    private final ExecuteService service;

    public WifiTetherExecutor(@NotNull ExecuteService service2, @NotNull TaskerAction action2, @NotNull Function1<? super String, Unit> debugger2) {
        Intrinsics.checkParameterIsNotNull(service2, "service");
        Intrinsics.checkParameterIsNotNull(action2, "action");
        Intrinsics.checkParameterIsNotNull(debugger2, "debugger");
        this.service = service2;
        this.action = action2;
        this.debugger = (Function1<String, Unit>) debugger2;
    }

    public final SimpleResult toggleWifiTether(@NotNull WifiManager wifiManager, boolean state) {
        Intrinsics.checkParameterIsNotNull(wifiManager, "wm");
        // A false from setEnabled, or no tether API, is not an error by itself; it just moves on
        // to the next route.
        if (SdkVersion.Companion.hasTetherApi() && WifiHelper.Tether.setEnabled(wifiManager, state)) {
            return new SuccessResult();
        }
        String actionName = this.action.getName();
        ExecuteService executeService = this.service;
        Intrinsics.checkExpressionValueIsNotNull(actionName, "actionName");
        // The action's name prefixes any error message built below, in the form "name:
        // description".
        SimpleResult result = toggleWithTetherApi(executeService, actionName, state);
        if (result.isSuccess()) {
            return result;
        }
        // This is the last resort: blockingGet waits for the compat call to finish, and its
        // outcome, success or failure, is what the caller sees.
        Object fallbackResult = TaskerBackCompat.Companion.toggleWifiTether((Context) this.service, new InputToggleWifiTether(state)).blockingGet();
        Intrinsics.checkExpressionValueIsNotNull(fallbackResult, "TaskerBackCompat.toggleW…her(state)).blockingGet()");
        return (SimpleResult) fallbackResult;
    }

    private final SimpleResult toggleWithTetherApi(ExecuteService service2, String actionName, boolean state) {
        try {
            return state ? TetherReflection.startWifiTether((Context) service2, actionName, this.debugger)
                    : TetherReflection.stopWifiTether((Context) service2, actionName, this.debugger);
        } catch (Throwable e) {
            // Any Throwable is caught, and its whole cause chain is searched for the first
            // SecurityException.
            Iterator<Throwable> it = ErrorReporter.allCauses(e).iterator();
            Throwable cause;
            // find the first SecurityException in the cause chain
            while (true) {
                if (!it.hasNext()) {
                    cause = null;
                    break;
                }
                cause = it.next();
                if (cause instanceof SecurityException) {
                    break;
                }
            }
            Throwable securityException = cause;
            // Only a SecurityException whose text mentions TETHER_PRIVILEGED gets the explanatory
            // message with the system-app hint resource. Anything else, including a chain with no
            // SecurityException, is reported as the action name, a colon and the described
            // throwable.
            if (securityException == null || !StringsKt.contains((CharSequence) securityException.toString(), (CharSequence) "TETHER_PRIVILEGED", false)) {
                return new SimpleResultError(actionName + ": " + ErrorReporter.describeThrowable(e));
            }
            return new SimpleResultError("Unfortunately your device is blocking you from using this function.\n\nThe only way to use it is if you have a rooted device and by making Tasker a system app: \n\n" + ResourceStrings.getString(R.string.hint_make_tasker_system_app, (Context) service2, new Object[0]));
        }
    }
}
