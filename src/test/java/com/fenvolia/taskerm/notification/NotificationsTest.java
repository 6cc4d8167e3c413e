/*
 * Tests the notifications a running task posts, and what their buttons and taps do, with
 * TaskHarness storing and running the tasks. The whileRunning hook acts only when pressStop is
 * set. While the task waits, it presses Stop All Tasks on the running-tasks notification once.
 * When that notification is gone, it sets %Stopped so the test knows the stop has finished.
 * Buttons are found by label, and each button's saved intent is delivered by building its service
 * or activity directly. tap does the same for a notification's content intent and then waits for
 * the dialog that activity shows.
 */
package com.fenvolia.taskerm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.fenvolia.taskerm.genericaction.ServiceGenericAction;
import com.fenvolia.taskerm.preferences.PreferencesHelper;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.ValueEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The notifications that running tasks post, and what a tap on them or their buttons does. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends TaskHarness {
    /**
     * Set only by the stop test, so whileRunning does nothing in the other tests.
     */
    private boolean pressStop;
    /**
     * Keeps the press to a single one; after it, whileRunning only watches for the notification to
     * go away.
     */
    private boolean stopPressed;

    /**
     * Returns the first active notification on the channel, or null when none is posted; tests use
     * null to assert that a notification is absent.
     */
    private StatusBarNotification shown(String channel) {
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (channel.equals(posted.getNotification().getChannelId())) return posted;
        }
        return null;
    }

    /**
     * Throws rather than returning null, so a missing button fails with its label in the message.
     */
    private static Notification.Action button(Notification notification, String label) {
        for (Notification.Action action : notification.actions) if (label.equals(String.valueOf(action.title))) return action;
        throw new AssertionError("no button " + label);
    }

    /** Opens what the tapped pending intent starts, as the system would, and gives the dialog it shows. */
    private AlertDialog tap(PendingIntent pending) throws Exception {
        // The saved intent names the activity class; building that class with the intent starts it
        // as the system would.
        Intent intent = shadowOf(pending).getSavedIntent();
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // The dialog can appear only after later work, so the main looper is idled and polled
        // every 50 ms, up to 200 tries (about ten seconds of sleep).
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /** While the task waits on its dialog, the running-tasks notification's Stop All Tasks button is pressed. */
    @Override
    protected void whileRunning() {
        if (!pressStop) return;
        StatusBarNotification running = shown("running_tasks");
        // On the first pass with the notification up, it must name the running task Asks. Stop All
        // Tasks is then pressed by starting the generic-action service with the button's intent.
        if (!stopPressed && running != null) {
            assertEquals("Asks", running.getNotification().extras.getString(Notification.EXTRA_TEXT));
            Intent pressed = shadowOf(button(running.getNotification(), "Stop All Tasks").actionIntent).getSavedIntent();
            Robolectric.buildService(ServiceGenericAction.class, pressed).create().startCommand(0, 1);
            stopPressed = true;
        } else if (stopPressed && running == null) {
            ValueEvaluator.setVariable(app, "%Stopped", "yes", "test");
        }
    }

    @Test
    public void runningTasksNotificationStopsAllTasks() throws Exception {
        pressStop = true;
        // The first step waits on its dialog, so the task is still running when whileRunning
        // presses Stop; %Answered stays unset only if the second step never runs.
        storeTask("Asks", action(1701, "Question", "Go on?", "Yes", "No"), variableSet("%Answered", "yes"));
        ExecuteService.runTask(app, "Asks");
        assertEquals("yes", runUntilSet("%Stopped"));
        assertNull(variable("%Answered"));
    }

    @Test
    public void actionErrorNotificationTellsTheStepAndItsButtonsAndTapWork() throws Exception {
        // A plain run stops at the failing step, which posts the action-error notification; the
        // next test shows that going on past the same error posts none.
        assertFalse(run(action(1407, true, 50)));
        Notification error = shown("action_error_notifications").getNotification();
        String text = error.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, text.contains("Action: 'Extra Dim' (step 1)\nTask: 'Test'"));
        // The settings button opens the settings page of this one channel, named by the channel id
        // extra.
        Intent settings = shadowOf(button(error, "Notification Settings").actionIntent).getSavedIntent();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("action_error_notifications", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        // The dialog text has a blank line between the action and task lines, where the
        // notification text has a single newline.
        String shownText = String.valueOf(shadowOf(tap(error.contentIntent)).getMessage());
        assertTrue(shownText, shownText.startsWith("Action: 'Extra Dim' (step 1)\n\nTask: 'Test'"));
    }

    @Test
    public void missingPermissionNotificationShowsHowToGrantIt() throws Exception {
        // Going on past the error posts no action-error notification, only the missing permission's.
        assertTrue(errmsgOf(action(1407, true, 50)).startsWith("Missing permissions"));
        assertNull(shown("action_error_notifications"));
        // Tapping the Permissions notification shows the adb command that grants
        // WRITE_SECURE_SETTINGS to this package.
        Notification missing = shown("Permissions").getNotification();
        String help = String.valueOf(shadowOf(tap(missing.contentIntent)).getMessage());
        assertTrue(help, help.contains("adb shell pm grant " + app.getPackageName() + " android.permission.WRITE_SECURE_SETTINGS"));
    }

    /** A warning's Stop Reminding button sets its key in the state preferences and removes it; the warning then stays away. */
    @Test
    public void warningStopRemindingButtonSetsItsPreferenceAndCancels() throws Exception {
        // blockingAwait makes sure the warning is posted before its button is looked up.
        NotificationInfo2.notifyWarningAsync(app, "testwarning", "Careful", "Something").blockingAwait();
        Intent pressed = shadowOf(button(shown("warnings").getNotification(), "Stop Reminding").actionIntent).getSavedIntent();
        Robolectric.buildService(ServiceGenericAction.class, pressed).create().startCommand(0, 1);
        // The cancel is not immediate, so the main looper is idled and the channel polled up to
        // 200 times at 50 ms until the warning is gone.
        for (int i = 0; i < 200 && shown("warnings") != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(shown("warnings"));
        // The preference set to true is the warning's own key, testwarning.
        assertTrue(PreferencesHelper.preferencesState(app).getBoolean("testwarning", false));
        // With the key set, posting the same warning again shows nothing.
        NotificationInfo2.notifyWarningAsync(app, "testwarning", "Careful", "Something").blockingAwait();
        assertNull(shown("warnings"));
    }
}
