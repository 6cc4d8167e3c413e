/*
 * Runs stored tasks through several entry points and checks the variables the tasks set:
 * ExecuteService.runTask, broadcasts, a shortcut intent, a Quick Settings tile and a
 * navigation-bar key activity. Each test stores tasks through the harness, triggers a run, then
 * waits with runUntilSet, which gives the variable's value or null if it never appears.
 * storeMarkTask's task copies %par1 into %Got, so %Got shows both that the task ran and what it
 * received. When no parameter is passed, %Got ends up holding the literal "%par1".
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.taskerm.navigationbar.ActivityReceiveKey;
import com.fenvolia.taskerm.shortcut.ShortcutAuthorizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExecuteServiceTaskTest extends TaskHarness {
    /** A task "Mark" that sets %Got to its %par1. */
    private Task storeMarkTask() {
        return storeTask("Mark", variableSet("%Got", "%par1"));
    }

    @Test
    public void joinArraysTaskSetsTheJoinedArray() throws InterruptedException {
        TaskerAction join = new TaskerAction(883);
        join.setStringArg(0, "%first,%second");
        join.setStringArg(1, "Simple");
        join.setStringArg(2, "-");
        join.setStringArg(4, "%Joined");
        storeTask("Join", join);
        // The bundle supplies %first and %second as arrays through their numbered elements.
        Bundle vars = new Bundle();
        vars.putString("%first1", "a");
        vars.putString("%first2", "b");
        vars.putString("%second1", "x");
        vars.putString("%second2", "y");

        assertTrue(ExecuteService.runTask(app, "Join", vars));
        // Elements are joined index by index: element 1 of each array gives "a-x" in %Joined1,
        // element 2 gives "b-y" in %Joined2.
        assertEquals("b-y", runUntilSet("%Joined2"));
        assertEquals("a-x", ValueEvaluator.get(app, "%Joined1", null));
        // runTask gives false for a name with no stored task.
        assertFalse(ExecuteService.runTask(app, "No Such Task"));
    }

    @Test
    public void formatDateTimeTaskSetsTheFormattedDate() throws InterruptedException {
        TaskerAction format = new TaskerAction(884);
        format.setStringArg(0, "Millis");
        // 86400000 ms is exactly one day after the epoch, so in UTC it formats as 1970-01-02.
        format.setStringArg(1, "86400000");
        format.setStringArg(4, "UTC");
        format.setStringArg(5, "yyyy-MM-dd");
        format.setStringArg(7, "%Formatted");
        storeTask("Format", format);
        assertTrue(ExecuteService.runTask(app, "Format"));
        assertEquals("1970-01-02", runUntilSet("%Formatted"));
    }

    @Test
    public void runTaskBroadcastRunsTheNamedTask() throws InterruptedException {
        storeMarkTask();
        // The intent is limited to this package; its extras pick the task and give its %par1.
        app.sendBroadcast(new Intent(ExecuteService.ACTION_RUN_TASK).setPackage(app.getPackageName())
                .putExtra(ExecuteService.EXTRA_TASK_NAME, "Mark").putExtra(ExecuteService.EXTRA_PAR1, "from broadcast"));
        assertEquals("from broadcast", runUntilSet("%Got"));
    }

    /** No action pauses its task for a plug-in in this build: the plug-in's finish broadcast reaches the runner, which has no paused task to resume. */
    @Test
    public void pluginFinishedBroadcastReachesTheRunner() throws InterruptedException {
        app.sendBroadcast(new Intent(ExecuteService.ACTION_PLUGIN_FINISHED).setPackage(app.getPackageName())
                .putExtra(ExecuteService.EXTRA_EXECUTION_ID, 42));
        // No task is paused under execution id 42, so nothing sets %Resumed; the error log line
        // the runner writes is the proof of delivery.
        assertNull(runUntilSet("%Resumed"));
        boolean handled = false;
        // Any log entry under tag "E" ending with that text counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("E")) handled |= item.msg.endsWith("ACTION_PLUGIN_FINISHED: no paused task");
        assertTrue("the runner never got the broadcast", handled);
    }

    @Test
    public void taskShortcutRunsItsTaskOnlyWithItsAuthId() throws InterruptedException {
        Task task = storeMarkTask();
        ShortcutAuthorizer authorizer = new ShortcutAuthorizer(app);
        Intent shortcut = authorizer.createMacroIntent(task, authorizer.createWidgetTask(task));
        // A copy of the shortcut with a different AUTH_ID must not run the task, so %Got stays
        // unset.
        Intent forged = new Intent(shortcut).putExtra("AUTH_ID", "forged");
        Robolectric.buildActivity(IntentHandler.class, forged).create();
        assertNull(runUntilSet("%Got"));

        // The unchanged shortcut, carrying its real AUTH_ID, does run it.
        Robolectric.buildActivity(IntentHandler.class, shortcut).create();
        assertEquals("%par1", runUntilSet("%Got"));
    }

    @Test
    public void quickSettingsTileClickRunsItsTask() throws InterruptedException {
        storeMarkTask();
        // Click task slot 0 is the one QSTileService0 reads.
        Settings.setClickTask(app, 0, "Mark");
        QSTileService tile = Robolectric.buildService(QSTileService0.class).create().get();
        // onStartListening comes before onClick, in the order the system calls them.
        tile.onStartListening();
        tile.onClick();
        assertEquals("%par1", runUntilSet("%Got"));
    }

    @Test
    public void navigationBarKeyRunsTheTaskItNames() throws InterruptedException {
        storeMarkTask();
        Intent key = new Intent(app, ActivityReceiveKey.class);
        // The task name travels as a category of the selector intent.
        key.setSelector(new Intent(Intent.ACTION_MAIN).addCategory("Mark"));
        Robolectric.buildActivity(ActivityReceiveKey.class, key).create();
        assertEquals("%par1", runUntilSet("%Got"));
    }

    @Test
    public void failingActionLeavesErrmsgLocalsStayInTheirTaskAndAnUnknownActionStopsIt() throws InterruptedException {
        TaskerAction failing = new TaskerAction(883);
        // Continue-on-error lets the task go on past the join with no input arrays, whose message
        // lands in %errmsg.
        failing.setContinueOnError(true);
        Task task = storeTask("Rules", failing);
        task.addAction(variableSet("%Errmsg", "%errmsg"));
        task.addAction(variableSet("%local", "mine"));
        task.addAction(variableSet("%Seen", "%local"));
        // An unknown action code stops the task, so %After is never set.
        task.addAction(new TaskerAction(99999));
        task.addAction(variableSet("%After", "yes"));
        // Actions added after storeTask are persisted by saving the project data again.
        ProjectData.getInstance(app).save(app);

        assertTrue(ExecuteService.runTask(app, "Rules"));
        assertEquals("mine", runUntilSet("%Seen"));
        assertEquals("No input arrays defined", ValueEvaluator.get(app, "%Errmsg", null));
        // The lower-case %local exists only inside its task: %Seen copied it during the run, but
        // it is gone afterwards.
        assertNull(ValueEvaluator.get(app, "%local", null));
        assertNull(runUntilSet("%After"));
    }

    /** No remote support is installed here, so the remote run ends at once in an error that the task continues after. */
    @Test
    public void remoteDeviceActionPausesItsTaskUntilTheRemoteRunEnds() throws InterruptedException {
        TaskerAction remote = variableSet("%Remote", "ran here");
        remote.setRemoteDevice("Tablet");
        // With continue-on-error, the failed remote run lets the task resume at the next action.
        remote.setContinueOnError(true);
        Task task = storeTask("Remote", remote);
        task.addAction(variableSet("%After", "resumed"));
        ProjectData.getInstance(app).save(app);

        assertTrue(ExecuteService.runTask(app, "Remote"));
        assertEquals("resumed", runUntilSet("%After"));
        // The action never ran on this device, so %Remote stays unset here.
        assertNull(ValueEvaluator.get(app, "%Remote", null));
    }
}
