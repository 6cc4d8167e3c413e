/*
 * Runs functions through the Functions action of a stored task under TaskHarness and checks what
 * each function leaves in its variables. outputs builds a task that alternates a Functions action
 * with a copy of the named output variable into %Out0, %Out1 and so on, and then reads those
 * globals back. runToEnd appends an %End marker that is unique to the run and polls until it is
 * set. errorOf runs one call with continue on error and copies %errmsg. whileRunning, overridden
 * from TaskHarness, plays the system and the user for the shortcut picker, and does nothing unless
 * a test has set shortcut.
 */
package com.fenvolia.taskerm.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.fenvolia.taskerm.dialog.DialogRunner;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adbd.AdbDaemon;

/** The functions of FunctionBase.all, each called by the Functions action (365) of a stored task. */
@RunWith(RobolectricTestRunner.class)
public class FunctionActionsTest extends TaskHarness {
    /** The permissions that the functions ask for (GetSims, GetCurrentAppAndActivity, GetMaxAudioVolumes, WireGuardSetTunnel, CheckADBWifi). */
    @Before
    public void grantPermissions() {
        // Granted before each test; the WireGuard permission is a custom one and is named by its
        // string.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.PACKAGE_USAGE_STATS, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                "com.wireguard.android.permission.CONTROL_TUNNELS", Manifest.permission.INTERNET);
    }

    /** The shortcut that the user makes in the shortcut picker, while a test opens it. */
    private Intent shortcut;
    /**
     * The activity that whileRunning built for the shortcut flow. It is kept across calls until it
     * finishes and is then cleared.
     */
    private ActivityController<? extends Activity> runner;

    /** ShortcutDialog's runner starts as the system would start it; the user picks the first shortcut maker, which answers with the shortcut. */
    @Override
    protected void whileRunning() {
        // Every test but the shortcut one leaves shortcut null, so for them this hook does
        // nothing.
        if (shortcut == null) return;
        Intent started = shadowOf(app).getNextStartedActivity();
        // Only activities of this app's package are built, from the class named by the started
        // component and with the started intent itself.
        if (started != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
            try {
                runner = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker dialog's list is the last child of its view. Row 0 is the first shortcut
        // maker, the only one the test registers.
        if (dialog != null && dialog.isShowing()) {
            ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
            ((ListView) layout.getChildAt(layout.getChildCount() - 1)).performItemClick(null, 0, 0);
        }
        // When the runner asks another activity for a result, the answer is RESULT_OK with the
        // test's shortcut as EXTRA_SHORTCUT_INTENT.
        ShadowActivity.IntentForResult request = runner == null ? null : shadowOf(runner.get()).getNextStartedActivityForResult();
        if (request != null) shadowOf(runner.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut));
        // A finishing runner is torn down and cleared, so a later start builds a new one.
        if (runner != null && runner.get().isFinishing()) {
            runner.pause().stop().destroy();
            runner = null;
        }
    }

    /**
     * A single Functions action whose first string argument holds the call text, such as
     * GetSims().
     */
    private static TaskerAction functions(String calls) {
        TaskerAction action = new TaskerAction(365);
        action.setStringArg(1, calls);
        return action;
    }

    /** Runs a task of the calls, each followed by a copy of its output variable to a global, and gives those values. */
    private String[] outputs(String... callsAndVariables) throws InterruptedException {
        // The strings come in pairs of call and variable. With four strings, count is 2 and the
        // actions are: Functions, copy to %Out0, Functions, copy to %Out1. An odd last string is
        // ignored.
        int count = callsAndVariables.length / 2;
        TaskerAction[] actions = new TaskerAction[count * 2];
        for (int i = 0; i < count; i++) {
            actions[2 * i] = functions(callsAndVariables[2 * i]);
            actions[2 * i + 1] = variableSet("%Out" + i, callsAndVariables[2 * i + 1]);
        }
        runToEnd(actions);
        String[] values = new String[count];
        // The values come back in the order of the pairs.
        for (int i = 0; i < count; i++) values[i] = variable("%Out" + i);
        return values;
    }

    /**
     * Runs a task of the actions and waits for its own end (a value that only this run sets), for
     * up to half a minute: the functions' permission checks take a while on a loaded machine.
     */
    private void runToEnd(TaskerAction... actions) throws InterruptedException {
        // nanoTime makes the marker unique, so an %End value left by an earlier run is never taken
        // for this run's end.
        String end = "end" + System.nanoTime();
        // copyOf with one extra slot appends the marker action after the given ones.
        TaskerAction[] all = Arrays.copyOf(actions, actions.length + 1);
        all[actions.length] = variableSet("%End", end);
        storeTask("Functions", all);
        ExecuteService.runTask(app, "Functions");
        // Up to 300 rounds of runUntilSet plus a 100 ms sleep, at least 30 s, until %End holds
        // this run's marker.
        for (int i = 0; i < 300 && !end.equals(variable("%End")); i++) {
            runUntilSet("%End");
            Thread.sleep(100);
        }
        assertEquals(end, variable("%End"));
    }

    /** The %errmsg that the calls leave. */
    private String errorOf(String calls) throws InterruptedException {
        TaskerAction action = functions(calls);
        // With continue on error the failed action does not stop the task, so the next action can
        // copy %errmsg into %Errmsg.
        action.setContinueOnError(true);
        runToEnd(action, variableSet("%Errmsg", "%errmsg"));
        return variable("%Errmsg");
    }

    @Test
    public void valueFunctionsGiveTheirOutputs() throws InterruptedException {
        // Severe thermal status, expected back from GetThermalStatus as Severe.
        shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        File file = new File(app.getFilesDir(), "note.txt");
        // Eight pairs give eight values in order, from the UUID at out[0] to CheckRoot's result at
        // out[7].
        String[] out = outputs("GenerateUUID()", "%gu_uuid", "GetMaxAudioVolumes()", "%mv_alarm", "GetMusicActive()", "%ma_active",
                "GetThermalStatus()", "%ts_status", "CheckShizuku()", "%sz_running", "FilePathToContentUri(" + file + ")", "%fc_uri",
                "UriToRealFilePath(file://" + file + ")", "%rp_path", "CheckRoot()", "%cr_is_rooted");
        // 36 characters of hex digits and dashes, the length of a UUID in its usual text form.
        assertTrue(out[0].matches("[0-9a-f-]{36}"));
        assertEquals(String.valueOf(app.getSystemService(AudioManager.class).getStreamMaxVolume(AudioManager.STREAM_ALARM)), out[1]);
        assertEquals("false", out[2]);
        assertEquals("Severe", out[3]);
        assertEquals("false", out[4]);
        // The file path must come back as a content Uri, while the file Uri must come back as the
        // plain path.
        assertTrue(out[5].startsWith("content://"));
        assertEquals(file.getPath(), out[6]);
        assertEquals("true", out[7]);
    }

    @Test
    public void deviceFunctionsReadTheDevice() throws Exception {
        // One active SIM named Work, which GetSims must report in %sim_names1.
        SubscriptionInfo sim = SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(1).setDisplayName("Work").buildSubscriptionInfo();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(sim));
        // A move-to-foreground event stamped now for com.example.maps.Main, which
        // GetCurrentAppAndActivity must report.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.maps")
                .setClass("com.example.maps.Main").setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        Settings.Global.putString(app.getContentResolver(), "device_name", "Kitchen Tablet");
        // The daemon is created with port 0, and the port it reports is written to the adbwp
        // preference; the try closes it after the checks.
        try (AdbDaemon daemon = new AdbDaemon(0)) {
            DialogRunner.getPreferencesSettings(app).edit().putString("adbwp", String.valueOf(daemon.getPort())).commit();
            String[] out = outputs("GetSims()", "%sim_names1", "GetCurrentAppAndActivity()", "%ca_activity", "GetDeviceName()", "%dn_name",
                    "CheckADBWifi()", "%aw_can_access");
            assertEquals("Work", out[0]);
            assertEquals("com.example.maps.Main", out[1]);
            assertEquals("Kitchen Tablet", out[2]);
            assertEquals("true", out[3]);
        }
    }

    @Test
    public void actionFunctionsDoTheirWork() throws Exception {
        File watched = new File(app.getFilesDir(), "watched.txt");
        // The file comes and goes until the task's wait for its creation has seen it.
        Thread creator = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(300);
                    watched.createNewFile();
                    Thread.sleep(300);
                    watched.delete();
                }
            } catch (Exception ignored) {
            }
        });
        creator.start();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // A long vibration is started so that StopVibrate has something to stop, and isVibrating
        // must be false afterwards.
        vibrator.vibrate(60000);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.old";
        // The package is installed so that UninstallApp has a target; the uninstall shows up as a
        // pm uninstall device command.
        shadowOf(app.getPackageManager()).installPackage(info);
        // Only WaitForFileEvent's output is read. The other calls are paired with %none and are
        // checked by their effects below.
        assertEquals(watched.getPath(), outputs("WaitForFileEvent(" + watched + ",Create,10)", "%fe_path",
                "AddThrottleNotifications(com.example.chat,30)", "%none", "WireGuardSetTunnel(home,true)", "%none",
                "StopVibrate()", "%none", "UninstallApp(com.example.old,true)", "%none")[0]);
        // Interrupting the sleeping loop throws out of it and ends the creator thread.
        creator.interrupt();

        // The throttle of 30 must be stored for the package.
        assertEquals(Integer.valueOf(30), ThrottledNotificationsKt.getThrottledNotifications(app).get("com.example.chat"));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // orElseThrow fails the test when no SET_TUNNEL_UP broadcast was sent.
        Intent sent = broadcasts.stream().filter(intent -> "com.wireguard.android.action.SET_TUNNEL_UP".equals(intent.getAction())).findFirst().orElseThrow();
        assertEquals("home", sent.getStringExtra("tunnel"));
        assertFalse(shadowOf(vibrator).isVibrating());
        // The full list of device commands is the failure message.
        assertTrue(deviceCommands().toString(), deviceCommands().stream().anyMatch(line -> line.contains("pm uninstall com.example.old")));
    }

    @Test
    public void shortcutDialogGivesThePickedShortcut() throws InterruptedException {
        // A shortcut maker registered for ACTION_CREATE_SHORTCUT, so the picker lists this one
        // maker.
        ResolveInfo maker = new ResolveInfo();
        maker.activityInfo = new ActivityInfo();
        maker.activityInfo.packageName = "com.example.dial";
        maker.activityInfo.name = "com.example.dial.DirectDial";
        maker.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        maker.activityInfo.applicationInfo.packageName = "com.example.dial";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), maker);
        // Setting shortcut switches whileRunning on; that hook returns this intent as the picked
        // shortcut.
        shortcut = new Intent(Intent.ACTION_CALL, Uri.parse("tel:123"));
        // The expected output is the shortcut intent in URI form: its data first, then its action.
        assertEquals("tel:123#Intent;action=android.intent.action.CALL;end", outputs("ShortcutDialog()", "%sd_shortcut")[0]);
    }

    // Robolectric's device has no camera with a flash: the function's error reaches the task.
    @Test
    public void checkTorchWithoutAFlashIsAnError() throws InterruptedException {
        assertEquals("CheckTorch: No camera id for status", errorOf("CheckTorch()"));
    }

    @Test
    public void aWrongParameterIsTheFunctionsError() throws InterruptedException {
        // A value that is not a number, where an int is expected, gives an error naming the
        // function and the bad value.
        assertEquals("AddThrottleNotifications: \"soon\" is not a valid int", errorOf("AddThrottleNotifications(com.example.chat,soon)"));
    }
}
