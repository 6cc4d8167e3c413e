/*
 * Checks that settings actions open the expected system screens through the helper activity that
 * each action starts. A test runs the action through the harness, builds that helper with
 * runHelper, then polls the helper's shadow with settingsScreenOf until a screen started for a
 * result appears, and inspects its intent. The notification test then hands a cancelled result
 * back to the helper and destroys it. Only after that does it expect the task's next action to
 * run, so the order of those calls matters.
 */
package com.fenvolia.taskerm.action.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.fenvolia.taskerm.genericaction.ActivityGenericActionForResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingActionsTest extends TaskHarness {
    /** Runs the helper activity that the action started, which starts the settings screen for a result. */
    private ActivityController<ActivityGenericActionForResult> runHelper() throws InterruptedException {
        // setup() takes the helper through create, start and resume, so its work begins here.
        // startedActivity() supplies the intent the action launched, so this must come after a run
        // that started one.
        return Robolectric.buildActivity(ActivityGenericActionForResult.class, startedActivity()).setup();
    }

    /**
     * The screen that the helper starts for a result from its background thread, once it is there (within 30 s).
     * Robolectric lists plain starts (request code -1, such as the helper's own) there too, newest first: skip them.
     */
    private static ShadowActivity.IntentForResult settingsScreenOf(ActivityController<?> helper) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(helper.get());
        // 600 tries with a 50 ms sleep each give the 30 s limit. Each miss idles the main looper
        // so work posted from the helper's thread can run.
        for (int i = 0; i < 600; i++) {
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            // Each call consumes one entry, so a skipped plain start is not returned again on the
            // next turn.
            if (next != null && next.requestCode != -1) return next;
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A null after the limit makes the caller's .intent dereference throw, which fails the
        // test.
        return null;
    }

    @Test
    public void settingsPanelOpensThePanelOfTheType() throws InterruptedException {
        TaskerAction panel = new TaskerAction(383);
        // Argument 0 carries the panel type as its PanelType ordinal.
        panel.setIntArg(0, PanelType.Wifi.ordinal());
        panel.setBooleanArg(1, true);
        assertTrue(run(panel));
        assertEquals("android.settings.panel.action.WIFI", settingsScreenOf(runHelper()).intent.getAction());
    }

    @Test
    public void settingsPanelOfAnUnknownTypeFails() throws InterruptedException {
        TaskerAction panel = new TaskerAction(383);
        // The test treats 9 as an ordinal outside PanelType; the action must report it as a
        // missing type rather than open anything.
        panel.setIntArg(0, 9);
        assertEquals("No type specified", errmsgOf(panel));
    }

    @Test
    public void notificationSettingsOpensTheChannelOfTheApp() throws InterruptedException {
        TaskerAction channel = new TaskerAction(337);
        channel.setStringArg(0, "com.example.chat");
        channel.setStringArg(1, "messages");
        // Variable actions on either side of the action mark progress: %Started shows the task has
        // reached it, and %Done shows it has moved past it.
        storeTask("Channel", variableSet("%Started", "yes"), channel, variableSet("%Done", "yes"));
        ExecuteService.runTask(app, "Channel");
        // Waiting for %Started before runHelper ensures the action has already started the helper
        // activity that runHelper builds.
        assertNotNull(runUntilSet("%Started"));
        ActivityController<ActivityGenericActionForResult> helper = runHelper();
        ShadowActivity.IntentForResult screen = settingsScreenOf(helper);
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, screen.intent.getAction());
        assertEquals("com.example.chat", screen.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("messages", screen.intent.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        // The task goes on once the settings screen is closed.
        Shadows.shadowOf(helper.get()).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        // Idling the looper delivers the result, and the helper is stopped and destroyed before
        // %Done is awaited.
        ShadowLooper.idleMainLooper();
        helper.pause().stop().destroy();
        assertEquals("yes", runUntilSet("%Done"));
    }
}
