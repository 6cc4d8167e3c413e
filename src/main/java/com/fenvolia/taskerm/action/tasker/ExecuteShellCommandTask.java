/*
 * Runs a command from the task input and returns its text output, choosing one of two routes by
 * the command's shape. Text that looks like a dotted method call goes through AdbCommand, and
 * anything else runs as a shell command over ADB Wifi on localhost at the configured port; both
 * routes wait on the calling thread.
 */
package com.fenvolia.taskerm.action.tasker;

import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.system.AdbWifiInput;
import com.fenvolia.taskerm.action.system.OutputADBWifi;
import com.fenvolia.taskerm.adb.AdbCommand;
import com.fenvolia.taskerm.adb.AdbWifi;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class ExecuteShellCommandTask extends TaskerActionExecutor<AdbWifiInput> {
    public ExecuteShellCommandTask(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<AdbWifiInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public SimpleResult runAction(AdbWifiInput input) {
        String command = input.getCommand();
        // A null command fails without running anything. The command runs over ADB Wifi; a call
        // such as phone.setSimPowerStateForSlot(0,1) goes to that system service's binder.
        if (command != null) {
            Integer seconds = input.getTimeoutSeconds();
            // A missing or below-one timeout becomes 60 seconds, and the result is in
            // milliseconds, so an input of 5 gives 5000.
            int timeout = (seconds == null || seconds < 1 ? 60 : seconds) * 1000;
            // The pattern needs word, dot or dollar characters, then a dot, a name and parentheses
            // closing the whole string, so "a.b(1)" goes through AdbCommand while "ls -l" goes
            // through AdbWifi.
            String output = command.matches("[\\w.$]+\\.\\w+\\(.*\\)")
                    ? AdbCommand.sendCommand(getService(), command, false, null, false).flatMap(result -> result.run(timeout)).blockingGet()
                    : new AdbWifi(getService()).runCommand(command, timeout, true, AppSettingsKt.getAdbWifiPort(getService()), "localhost", false).blockingGet();
            return ResultFactory.success(new OutputADBWifi(output));
        }
        return ResultFactory.failure("No command specified");
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
