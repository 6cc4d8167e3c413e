/*
 * Runs the ADB Wifi action against a local adb daemon and checks which shell lines reach it, the
 * output it returns and the error for an empty command. Before each test the daemon starts on a
 * free port, and that port is saved in the adbwp setting so the action connects to it. The daemon
 * is closed after each test. adbWifi builds an action with the command in string argument 1, and
 * deviceCommands lists the lines the daemon received.
 */
package com.fenvolia.taskerm.adb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.fenvolia.taskerm.dialog.DialogRunner;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import adbd.AdbDaemon;

/** ADB Wifi (375, ExecuteShellCommandTask) running AdbCommandList's commands against the adb daemon stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdbActionsTest extends TaskHarness {
    /**
     * Created fresh for each test in startDaemon and closed in stopDaemon.
     */
    private AdbDaemon daemon;

    @Before
    public void startDaemon() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        daemon = new AdbDaemon(0);
        // commit writes the port synchronously, before any action runs.
        DialogRunner.getPreferencesSettings(app).edit().putString("adbwp", String.valueOf(daemon.getPort())).commit();
    }

    @After
    public void stopDaemon() throws IOException {
        daemon.close();
    }

    private static TaskerAction adbWifi(String command) {
        TaskerAction action = new TaskerAction(375);
        action.setStringArg(1, command);
        return action;
    }

    // The command lines that ClearAppDataAction, EnableDisableAppAction, GrantRevokePermissionAction,
    // ChangeLockPasswordAction, DataSaverCommand and UninstallAppCommand build reach the device's
    // shell; ToggleSimCommand's call goes to the phone service's binder.
    @Test
    public void eachCommandReachesTheDevice() throws InterruptedException {
        String[] lines = {
                "pm clear com.example.app",
                "pm disable-user com.example.app",
                "pm grant com.example.app android.permission.CAMERA",
                "locksettings set-pin --old 1234 5678",
                "cmd netpolicy set restrict-background true",
                "pm uninstall com.example.app"};
        // One extra slot holds the phone call, which is checked by pattern instead of by exact
        // line.
        TaskerAction[] actions = new TaskerAction[lines.length + 1];
        for (int i = 0; i < lines.length; i++) actions[i] = adbWifi(lines[i]);
        // This call is expected to reach the daemon as "service call phone <code> i32 1 i32 0",
        // with the two arguments in order.
        actions[lines.length] = adbWifi("phone.setSimPowerStateForSlot(1,0)");
        // A loaded machine may take longer than run() waits: wait on for the task's end.
        assertTrue(run(actions) || runUntilSet("%Done") != null);
        for (String line : lines) assertTrue(line, deviceCommands().contains(line));
        // The transaction code is matched as any number, and the full list is the failure message.
        assertTrue(deviceCommands().toString(), deviceCommands().stream().anyMatch(line -> line.matches("service call phone \\d+ i32 1 i32 0")));
    }

    @Test
    public void theCommandsOutputIsTheActionsOutput() throws InterruptedException {
        // %aw_output holds the command's reply, which for getprop ro.product.model is "Phone"
        // here.
        assertTrue(run(adbWifi("getprop ro.product.model"), variableSet("%Model", "%aw_output")));
        assertEquals("Phone", variable("%Model"));
    }

    @Test
    public void aMissingCommandIsTheError() throws InterruptedException {
        // An empty command string gives this error.
        assertEquals("No command specified", errmsgOf(adbWifi("")));
    }
}
