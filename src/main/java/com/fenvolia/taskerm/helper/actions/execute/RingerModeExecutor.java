/*
 * Sets the ringer mode from the action's first integer argument. A shell command is tried first.
 * If it is unavailable or fails, the mode goes through AudioManager, and the Do Not Disturb
 * interruption filter read beforehand is written back unless the input asks to ignore it. The
 * shell call blocks the calling thread until its result arrives.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.fenvolia.oldtaskercompat.CompatHelper;
import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.DoNotDisturbSettings;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.IntArg;
import net.ixletro.android.taskerm.SystemServiceHelper;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TaskerLog;

@SuppressLint({"PrivateApi"})
public final class RingerModeExecutor
        extends TaskerActionExecutor<InputRingerMode> {
    public RingerModeExecutor(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<InputRingerMode, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    public final boolean setRingerModeWithShell(int mode) {
        String modeName;
        // Returns false, so the caller falls back to AudioManager, whenever the SDK is too old,
        // shell commands are unavailable, or the mode is not 0, 1 or 2.
        if (SdkVersion.checks.isBelowShellRingerModeSdk()) return false;
        if (!CompatHelper.Companion.canRunShellCommands()) return false;
        switch (mode) {
            // Mode numbers match AudioManager's ringer constants (0 silent, 1 vibrate, 2 normal),
            // so the same value works on both paths.
            case 0:
                modeName = "SILENT";
                break;
            case 1:
                modeName = "VIBRATE";
                break;
            case 2:
                modeName = "NORMAL";
                break;
            default:
                return false;
        }
        CoroutineScope coroutineScope = getService().getCoroutineScope();
        // Blocks until the shell result arrives; only a succeeded result counts, and any other
        // outcome returns false and triggers the fallback.
        return Shell.Companion.runShizuku((Context) getService(), coroutineScope, "cmd audio set-ringer-mode " + modeName, "ringer mode", 10000L).blockingGet().succeeded();
    }

    @Override
    public SimpleResult runAction(InputRingerMode input) {
        TaskerAction action = getAction();
        boolean ignoreDnd = false;
        IntArg modeArg = action.getIntArg(0);
        int mode = modeArg.getValue();
        if (setRingerModeWithShell(mode)) return new SuccessResult();

        // A null ignore-DnD input is treated as false, so the filter is restored by default.
        Boolean ignoreDndInput = input.getIgnoreDnd();
        if (ignoreDndInput != null) {
            ignoreDnd = ignoreDndInput;
        }
        AudioManager audioManager = (AudioManager) SystemServiceHelper.get(getService(), "audio", "E", "exesm");
        if (audioManager != null) {
            // Captured before the mode change, since reading it afterwards would return the
            // altered value.
            int filter = DoNotDisturbSettings.getInterruptionFilter(getService());
            TaskerLog.log("E", "current filter for ringer mode " + filter);
            audioManager.setRingerMode(mode);
            // restore the interruption filter the ringer mode change may have altered
            if (!ignoreDnd) {
                DoNotDisturbSettings.setInterruptionFilter(getService(), filter);
            }
            return new SuccessResult();
        }
        return ResultFactory.error("Couldn't get audio service");
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
