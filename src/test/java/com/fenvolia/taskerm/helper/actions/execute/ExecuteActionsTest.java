/*
 * Runs task actions through the TaskHarness base class and checks the effects they leave:
 * variables, recorded commands, started activities, broadcasts and services, and notifications.
 * Actions are built by numeric code with positional arguments, through action(...) or TaskerAction
 * setters. run(...) executes them as one task and returns false when that task was stopped. Tasks
 * that start other tasks store them by name with storeTask, and runUntilSet waits for the variable
 * those tasks set.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.Main;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExecuteActionsTest extends TaskHarness {
    @Test
    public void runShellRunsTheCommandAsRootAndStoresItsOutput() throws InterruptedException {
        // The command's output is stored in %Out and its exit code in %Code.
        assertTrue(run(action(123, "input tap 10 20; echo tapped", 0, true, "%Out", null, "%Code")));
        // The recorded commands show the whole command line passed to su -c as one string.
        assertEquals("[su -c input tap 10 20; echo tapped, input tap 10 20]", deviceCommands().toString());
        assertEquals("tapped", variable("%Out"));
        assertEquals("0", variable("%Code"));
        // A non-zero exit fails the action, with "Exit code 3" as its error.
        assertEquals("Exit code 3", errmsgOf(action(123, "exit 3")));
    }

    @Test
    public void runScriptRunsTheFileWithItsArguments() throws Exception {
        File script = new File(app.getFilesDir(), "join.sh");
        // The script echoes its first two arguments joined with a dash.
        Files.write(script.toPath(), "echo \"$1-$2\"\n".getBytes(StandardCharsets.UTF_8));
        // "left right" is split on the space into $1 and $2, which gives "left-right".
        assertTrue(run(action(1108, script.getAbsolutePath(), "left right", 0, false, "%Joined")));
        assertEquals("left-right", variable("%Joined"));
    }

    @Test
    public void performTaskPassesItsParameterAndOnlyTheNamedLocalsAndCanStopTheCaller() throws InterruptedException {
        storeTask("Child", variableSet("%Got", "%par1 %base %other"));
        // Passes "p1" as the first parameter and names "%base" as the local to hand on to the
        // child task.
        TaskerAction perform = action(130, "Child", 0, "p1", null, null, true, true, "%base");
        // The caller sets %base=b and %other=o before the perform action. A false result means the
        // calling task was stopped.
        assertFalse("the calling task went on", run(variableSet("%base", "b"), variableSet("%other", "o"), perform));
        // The child sees %par1=p1 and %base=b, but %other is not passed on and stays literal: "p1
        // b %other".
        assertEquals("p1 b %other", runUntilSet("%Got"));
    }

    @Test
    public void launchAppStartsTheAppsLauncherActivity() throws InterruptedException {
        TaskerAction launch = new TaskerAction(1109);
        // The test app's own package, so its launcher activity is Main.
        launch.setAppArg(0, app.getPackageName());
        // The string argument becomes the data of the launch intent.
        launch.setStringArg(1, "content://example/1");
        assertTrue(run(launch));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Main.class.getName(), started.getComponent().getClassName());
        assertEquals("content://example/1", started.getDataString());
    }

    /** On Android 10 and later a screen opened from the background needs the overlay permission: without it a launch warns. */
    @Test
    public void launchWithoutTheOverlayPermissionWarnsOnce() throws InterruptedException {
        TaskerAction launch = new TaskerAction(1109);
        launch.setAppArg(0, app.getPackageName());
        assertTrue(run(launch));
        // The first launch, made without the overlay permission, posts the warning notification.
        assertTrue(overlayWarningShown());
        // Cleared so that the next check reflects only the second launch.
        app.getSystemService(NotificationManager.class).cancelAll();
        ShadowSettings.setCanDrawOverlays(true);
        storeTask("Granted", launch, variableSet("%Granted", "yes"));
        // runUntilSet waits for %Granted, which the stored task sets after its launch step.
        ExecuteService.runTask(app, "Granted");
        assertEquals("yes", runUntilSet("%Granted"));
        assertFalse(overlayWarningShown());
    }

    private boolean overlayWarningShown() {
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // The warning is recognised only by its notification tag.
            if ("overan10".equals(shown.getTag())) return true;
        }
        return false;
    }

    @Test
    public void startActivityStartsTheIntent() throws InterruptedException {
        // Arguments give the action, category, data Uri and extras as "key: value". The space
        // after the colon is dropped, so q is "weather".
        assertTrue(run(action(1110, Intent.ACTION_VIEW, Intent.CATEGORY_BROWSABLE, null, "https://example.com/", "q: weather")));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://example.com/", started.getDataString());
        assertEquals("weather", started.getStringExtra("q"));
    }

    @Test
    public void sendBroadcastSendsTheIntent() throws InterruptedException {
        // "n:5" becomes the string extra "5", and "com.example" becomes the intent's package.
        assertTrue(run(action(1111, "com.example.HELLO", null, "text/plain", null, "n:5", "com.example")));
        Intent sent = null;
        // If several broadcasts carry this action, the last one recorded is kept.
        for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("com.example.HELLO".equals(intent.getAction())) sent = intent;
        }
        assertNotNull(sent);
        assertEquals("text/plain", sent.getType());
        assertEquals("com.example", sent.getPackage());
        assertEquals("5", sent.getStringExtra("n"));
    }

    @Test
    public void startServiceStartsTheNamedService() throws InterruptedException {
        storeTask("Mark", variableSet("%Got", "%par1"));
        // The extras are newline-separated key:value lines that name the task to run and its first
        // parameter.
        assertTrue(run(action(1112, ExecuteService.ACTION_RUN_TASK, null, null, null,
                ExecuteService.EXTRA_TASK_NAME + ":Mark\n" + ExecuteService.EXTRA_PAR1 + ":via service",
                app.getPackageName(), ExecuteService.class.getName())));
        // The started service ran task Mark with %par1 set to "via service".
        assertEquals("via service", runUntilSet("%Got"));
    }
}
