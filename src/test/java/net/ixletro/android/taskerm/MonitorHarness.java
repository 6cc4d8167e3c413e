package net.ixletro.android.taskerm;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs the monitor and the task runner as Android would, for the tests of profiles' events and states. */
abstract class MonitorHarness {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected MonitorService monitor;
    protected ExecuteService executor;

    /** A monitor that another test class left running (its instance is static) stops first. */
    @Before
    public void stopLeftoverMonitor() {
        MonitorService leftover = ReflectionHelpers.getStaticField(MonitorService.class, "instance");
        if (leftover != null) leftover.onDestroy();
    }

    /** The monitor and the task runner stop, as Android stops them, so the next test starts afresh. */
    @After
    public void stopServices() {
        if (monitor != null) monitor.onDestroy();
        if (executor != null) executor.onDestroy();
    }

    /** A stored task that sets the variable to "yes". */
    protected Task storeSetTask(ActiveTaskerData data, String variable) {
        Task task = ProjectData.createTask();
        task.setName("Set " + variable);
        TaskerAction set = new TaskerAction(1101);
        set.setStringArg(0, variable);
        set.setStringArg(1, "yes");
        task.addAction(set);
        data.addTask(task, 0);
        return task;
    }

    /**
     * Starts the monitor and lets it load the profiles. It loads them and registers its receivers on its
     * profiles thread, once when created and again for each reload asked for: a marker posted there after
     * those runs once they are all done (the manifest's receivers are registered from the start, so a
     * receiver for a broadcast doesn't tell that the monitor's own are there).
     */
    protected void startMonitor() throws InterruptedException {
        MonitorService.setEnabled(app, true);
        drive(() -> monitor != null, 15000);
        AtomicBoolean loaded = new AtomicBoolean();
        monitor.runOnHandler(() -> loaded.set(true), "loaded");
        drive(() -> loaded.get() && monitor.getAptData() != null, 15000);
    }

    interface Condition {
        boolean holds();
    }

    /** Hands started service intents to the monitor and the task runner, as the system would, until the condition holds or the time is up. */
    protected void drive(Condition done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Intent started;
            while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
                String service = started.getComponent() == null ? "" : started.getComponent().getClassName();
                if (service.equals(MonitorService.class.getName())) {
                    if (monitor == null) monitor = Robolectric.buildService(MonitorService.class, started).create().get();
                    monitor.onStartCommand(started, 0, 1);
                } else if (service.equals(ExecuteService.class.getName())) {
                    if (executor == null) executor = Robolectric.buildService(ExecuteService.class, started).create().get();
                    executor.onStartCommand(started, 0, 1);
                }
            }
            ShadowLooper.idleMainLooper();
            if (done.holds()) return;
            Thread.sleep(50);
        }
    }

    protected boolean monitorLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("M")) {
            if (item.msg != null && item.msg.contains(text)) return true;
        }
        return false;
    }
}
