/*
 * Checks that a queued task makes ExecuteService post a "Running Tasks" notification whose content
 * intent opens ActivityRunningTasks, that the screen lists the task, and that stopping all tasks
 * empties the list and removes the notification. runningTasksNotification finds the notification
 * by title through Robolectric's shadow NotificationManager, and rows flattens the screen's view
 * tree into the texts of its list items.
 */
package com.fenvolia.compose.runningtasks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The running-tasks notification opens the screen that lists the tasks that run or wait. */
@RunWith(RobolectricTestRunner.class)
public class RunningTasksScreenTest extends TaskHarness {
    /**
     * Looks through every notification the shadow manager records and returns the first whose
     * title extra is "Running Tasks". It returns null when none matches, which the last assertion
     * uses to show the notification was removed. String.valueOf turns a missing title into "null",
     * so equals fails instead of throwing.
     */
    private Notification runningTasksNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if ("Running Tasks".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) return notification;
        }
        return null;
    }

    /**
     * Each ListView adds its adapter items' toString values, other ViewGroups recurse into their
     * children in order, and leaf views add nothing. A screen holding one list with one task gives
     * a one-element list such as "[Backup (Base)]".
     */
    private static List<String> rows(View view) {
        List<String> rows = new ArrayList<>();
        if (view instanceof ListView) {
            // Reading adapter items rather than child views means rows that were never laid out
            // still count.
            for (int i = 0; i < ((ListView) view).getCount(); i++) rows.add(String.valueOf(((ListView) view).getItemAtPosition(i)));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows.addAll(rows(((ViewGroup) view).getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void notificationOpensTheListOfRunningTasks() {
        storeTask("Backup", variableSet("%Done", "yes"));
        // The service is built directly so the test holds the instance and can call onQueueChanged
        // on it.
        service = Robolectric.buildService(ExecuteService.class).create().get();
        // The task is queued; its start is not handed to the runner yet, so it waits in the queue
        // while the runner reports the queue, as it does when a task starts.
        ExecuteService.runTask(app, "Backup");
        // Calls the queue hook by hand, so the notification is posted while the task still waits
        // in the queue.
        service.onQueueChanged();
        Notification running = runningTasksNotification();
        assertNotNull("the running-tasks notification wasn't shown", running);
        // The shadow exposes the intent wrapped by the PendingIntent, so its target can be checked
        // and then used to launch the screen.
        Intent opened = shadowOf(running.contentIntent).getSavedIntent();
        assertEquals(ActivityRunningTasks.class.getName(), opened.getComponent().getClassName());
        ActivityRunningTasks screen = Robolectric.buildActivity(ActivityRunningTasks.class, opened).setup().get();
        // Runs work posted to the main looper, such as list updates, before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Backup (Base)]", rows(screen.getWindow().getDecorView()).toString());

        // Stopping all tasks empties the list, and the notification goes.
        ExecuteService.stopAllTasks(app);
        // Lets up to a second of delayed main-looper work run, so the list refresh and the
        // notification removal that follow the stop have happened before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[]", rows(screen.getWindow().getDecorView()).toString());
        assertEquals(null, runningTasksNotification());
    }
}
