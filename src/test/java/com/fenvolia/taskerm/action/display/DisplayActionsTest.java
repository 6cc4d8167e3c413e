/*
 * Runs display actions through the harness with system and secure settings writable, and checks
 * settings, night mode, wake locks, the shell commands the harness records, and started
 * activities. Two tests run a stored task in the background and follow it through %Started and
 * %Done variables set before and after the action. The turn-on test checks the waking activity's
 * block time and then finishes that activity so the task can go on. The turn-off test watches the
 * screen-off timeout drop to 0 and return to its old value once the screen is reported off.
 */
package com.fenvolia.taskerm.action.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionActivityTurnOnScreen;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class DisplayActionsTest extends TaskHarness {
    @Before
    public void allowSettings() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_SECURE_SETTINGS);
    }

    private int systemSetting(String name) {
        // -1 stands for a setting that was never written, so a missing write fails the equality
        // checks.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    @Test
    public void brightnessWritesTheLevel() throws InterruptedException {
        assertTrue(run(action(318, 120)));
        assertEquals(120, systemSetting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void autoRotateToggleFlipsTheSetting() throws InterruptedException {
        // Rotation starts at 1, so mode argument 2, the toggle in the test's name, must leave 0.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertTrue(run(action(348, 2)));
        assertEquals(0, systemSetting(Settings.System.ACCELEROMETER_ROTATION));
    }

    @Test
    public void timeoutWritesTheSecondsAsMilliseconds() throws InterruptedException {
        assertTrue(run(action(808, 90)));
        // 90 seconds becomes 90000 ms in SCREEN_OFF_TIMEOUT.
        assertEquals(90000, systemSetting(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void immersiveModeWritesThePolicyOfTheMode() throws InterruptedException {
        assertTrue(run(action(906, 2)));
        // The test expects mode 2 to write the policy "immersive.status=*" to the global
        // policy_control setting.
        assertEquals("immersive.status=*", Settings.Global.getString(app.getContentResolver(), "policy_control"));
    }

    @Test
    public void displaySizeSetsTheDensityGivenByHand() throws InterruptedException {
        assertTrue(run(action(316, DisplaySize.Default.ordinal(), "480")));
        // With the size left at Default, the density typed by hand, 480, is sent as a wm density
        // command.
        assertTrue(deviceCommands().contains("wm density 480"));
    }

    @Test
    public void darkModeTurnsNightModeOn() throws InterruptedException {
        assertTrue(run(action(361, 1)));
        assertEquals(UiModeManager.MODE_NIGHT_YES, app.getSystemService(UiModeManager.class).getNightMode());
    }

    @Test
    public void turnOnDisplayRunsTheWakingActivityForTheBlockTime() throws InterruptedException {
        // The screen is reported off before the action runs.
        Shadows.shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        storeTask("Poke", variableSet("%Started", "yes"), action(806, 250), variableSet("%Done", "yes"));
        ExecuteService.runTask(app, "Poke");
        // A non-null value shows the task has started and is about to reach the action.
        assertNotNull(runUntilSet("%Started"));
        Intent started = startedActivity();
        // The extra carries the action's 250 ms argument as the block time.
        assertEquals(250, ((GenericActionActivityTurnOnScreen) started.getParcelableExtra("EXTRA_GENERIC_ACTION")).getBlockMs().intValue());
        // Taking the activity through its whole lifecycle to destroy is what lets the task get
        // past the action and set %Done.
        Robolectric.buildActivity(ActivityGenericAction.class, started).setup().pause().stop().destroy();
        assertEquals("yes", runUntilSet("%Done"));
    }

    @Test
    public void turnOffDisplayShortensTheTimeoutUntilTheScreenGoesOff() throws InterruptedException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MyAccessibilityService.class).flattenToString());
        // A known starting timeout, so its return after the action can be checked.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        storeTask("Off", variableSet("%Started", "yes"), action(248, false, false), variableSet("%Done", "yes"));
        ExecuteService.runTask(app, "Off");
        assertNotNull(runUntilSet("%Started"));
        // The task runs on another thread, so this polls up to 100 times, 50 ms apart, for the
        // timeout to drop to 0.
        for (int i = 0; i < 100 && systemSetting(Settings.System.SCREEN_OFF_TIMEOUT) != 0; i++) Thread.sleep(50);
        assertEquals(0, systemSetting(Settings.System.SCREEN_OFF_TIMEOUT));
        // Reports the screen off, after which the task goes on and restores the timeout.
        Shadows.shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertEquals("yes", runUntilSet("%Done"));
        // The earlier 60000 ms timeout is written back.
        assertEquals(60000, systemSetting(Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void screenOnHoldsAWakeLockThatWakesTheScreen() throws InterruptedException {
        assertTrue(run(action(810, 10)));
        // Takes the most recent wake lock created anywhere and treats it as the action's.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
    }

    @Test
    public void screenCaptureQueryTellsNoRecordingRuns() throws InterruptedException {
        TaskerAction query = action(374, "", ScreenCaptureMode.Query.ordinal());
        assertTrue(run(query, variableSet("%Capturing", "%sc_capturing")));
        // The flag comes back as the text "false".
        assertEquals("false", variable("%Capturing"));
    }

    @Test
    public void screenCaptureStopWithNoRecordingFails() throws InterruptedException {
        // Stop with nothing recording ends with this error.
        assertEquals("No capturing is currently being done", errmsgOf(action(374, "", ScreenCaptureMode.Stop.ordinal())));
    }
}
