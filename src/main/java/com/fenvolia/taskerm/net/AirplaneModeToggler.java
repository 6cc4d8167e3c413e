/*
 * Switches airplane mode by trying several routes in turn: Shizuku when present, then a
 * voice-assistant request, then root shell commands, and otherwise ADB over Wi-Fi. The current
 * state is read back from the global airplane_mode_on setting, and waiting for a target state goes
 * through ToggleController's shared toggle logic with the delay, interval and timeout given. Each
 * route blocks the calling thread on its Rx result with blockingGet.
 */
package com.fenvolia.taskerm.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuAvailability;
import com.fenvolia.taskerm.adb.AdbCommand;
import com.fenvolia.taskerm.adb.AdbWifi;
import com.fenvolia.taskerm.action.ToggleController;
import com.fenvolia.taskerm.action.ToggleState;
import com.fenvolia.taskerm.assistant.ServiceVoiceInteractionTasker;
import com.fenvolia.taskerm.assistant.VoiceAssistantRequest;
import com.fenvolia.taskerm.assistant.VoiceAssistantRequestAirplaneMode;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper;
import com.fenvolia.taskerm.securesettings.SettingsKey;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.PrerequisitesKt;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ShellResult;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Completable;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.RootAccess;
import com.fenvolia.taskerm.util.ShellRunner;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TaskerLog;

public final class AirplaneModeToggler extends AirplaneModeCommand implements ToggleController {
    /**
     * Owning service; its scope provider supplies the coroutine scope the Shizuku route runs in.
     */
    private final ExecuteService service;

    public AirplaneModeToggler(ExecuteService service) {
        super((Context) service, "setAirplaneMode");
        Intrinsics.checkParameterIsNotNull(service, "service");
        this.service = service;
    }

    @Override
    public Completable waitForState(boolean toggleOn, TaskerAction action, long delay, long interval, long timeout) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        return ToggleController.DefaultImpls.toggle(this, toggleOn, action, delay, interval, timeout);
    }

    @TargetApi(23)
    @Override
    public SimpleResult waitForToggleState(boolean isToggleOn, ToggleState input, CoroutineScope coroutineScope, Bundle taskVars, TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(action, "action");
        // A failed Shizuku attempt is dropped without logging, and the next route is tried.
        if (ShizukuAvailability.isAvailable()) {
            SimpleResult shizukuResult = toggleWithShizuku(isToggleOn);
            if (shizukuResult.isSuccess())
                return shizukuResult;
        }

        // The assistant request carries the target state; only its success ends the search here.
        SimpleResult toggledWithAssistant = ServiceVoiceInteractionTasker.Companion.requestWithAssistant(getContext(), R.string.an_airplane_mode, (VoiceAssistantRequest) new VoiceAssistantRequestAirplaneMode(isToggleOn));
        if (toggledWithAssistant.isSuccess()) {
            TaskerLog.log(getLogTag(), "Toggled airplane mode with assistant!!");
            return toggledWithAssistant;
        }

        TaskerLog.log(getLogTag(), "Couldn't toggle airplane mode with assistant: " + toggledWithAssistant.getErrorMessage());

        // Root wins over ADB Wi-Fi: once root is available its result is returned even when it
        // fails, and ADB Wi-Fi is not tried.
        boolean hasRoot = RootAccess.canRoot(getContext(), true).blockingGet();
        Pair toggledWith;
        if (hasRoot) {
            toggledWith = new Pair<>("root", toggleWithRoot(isToggleOn));
        } else {
            boolean adbWifiAvailable = AdbWifi.Companion.isAvailable(getContext()).blockingGet();
            if (adbWifiAvailable) {
                toggledWith = new Pair<>("ADB Wifi", toggleWithAdbWifi(isToggleOn));
            } else
                toggledWith = new Pair<>("Nothing", ResultFactory.error("No way to toggle Airplane Mode. Check notifications"));
        }
        // The route name and its result are unpacked from the pair; the log line names the route
        // taken whether or not it worked.
        String togglerName = (String) toggledWith.component1();
        SimpleResult toggledResult = (SimpleResult) toggledWith.component2();
        TaskerLog.log(getLogTag(), "Toggling with " + togglerName + " to " + isToggleOn);
        return toggledResult;
    }

    private final SimpleResult toggleWithShizuku(boolean isToggleOn) {
        CoroutineScope coroutineScope = service.scopeProvider.getScope();
        // The target state is passed as the single call argument; a null command means none could
        // be built, which becomes an error.
        String cmd = buildCommand(new Object[]{Boolean.valueOf(isToggleOn)});
        if (cmd == null) {
            return (SimpleResult) ResultFactory.error("Could not get command to toggle airplane mode with shizuku");
        }
        ShellResult res = Shell.Companion.runShizuku(getContext(), coroutineScope, cmd, "airplanemode").blockingGet();
        if (!res.isSuccess()) {
            return (SimpleResult) ResultFactory.error("Couldn't toggle with Shizuku: " + res.getErrorOutput());
        }
        return new SuccessResult();
    }

    private final SimpleResult toggleWithRoot(boolean isToggleOn) {
        // Writes the setting as root, mapping true to 1 and false to 0; only exit code 0 counts as
        // success.
        boolean setSettingSuccess = ShellRunner.run(true, 8000L, "settings put global airplane_mode_on " + (isToggleOn ? "1" : "0"), false, null) == 0;
        if (!setSettingSuccess) return (SimpleResult) ResultFactory.error("Couldn't put setting");
        // A short pause separates the setting write from the broadcast that announces the change.
        MiscUtils.sleep(200L);
        // Broadcasts the standard airplane-mode change intent with the new state as its boolean
        // state extra; a nonzero exit code fails the route even though the setting was already
        // written.
        boolean broadCastSuccess = ShellRunner.run(true, 8000L, "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + (isToggleOn ? "true" : "false"), false, null) == 0;
        if (!broadCastSuccess) {
            TaskerLog.logError(getLogTag(), "failed to broadcast status change");
            return (SimpleResult) ResultFactory.error("Couldn't toggle airplane mode with root: " + "failed to broadcast status change");
        }
        return new SuccessResult();
    }

    @Override
    public boolean isToggled(TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        String value = SecureSettingsHelper.getSetting(getContext(), new SettingsKey(SecureSettingType.Global, "airplane_mode_on", false, 0, 0, 28, null)).blockingGet();
        // Parses the setting as an integer: "1" gives true, while null, "0", "2" or non-numeric
        // text all fall back to false.
        Integer intValue = value != null ? StringsKt.toIntOrNull(value) : null;
        return (intValue != null ? intValue.intValue() : 0) == 1;
    }

    private final SimpleResult toggleWithAdbWifi(boolean isToggleOn) {
        // Blocks until the prerequisite check finishes; an error from it propagates out of
        // blockingGet.
        PrerequisitesKt.checkPrerequisite(getContext(), 333).blockingGet();
        // Only an output of exactly "0" counts as success; any other text, such as "1", is
        // reported in the error message.
        String result = runCommand(new Object[]{Boolean.valueOf(isToggleOn)}, 1000).blockingGet();
        return Intrinsics.areEqual((Object) result, (Object) "0") ? (SimpleResult) new SuccessResult() : (SimpleResult) ResultFactory.error("Couldn't toggle airplane mode with ADB Wifi: " + result);
    }

    private String getLogTag() {return "AirplaneModeToggler";}
}
