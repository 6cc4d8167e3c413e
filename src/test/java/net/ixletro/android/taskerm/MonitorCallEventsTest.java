package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Call events, each brought about through the broadcast Android would deliver, fire a stored profile
 * whose task (Variable Set) runs through ExecuteService.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorCallEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MonitorService monitor;
    private ExecuteService executor;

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

    /** Stores a profile with the event whose task sets %Fired to yes. */
    private void storeEventProfile(Event event) {
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        Task task = ProjectData.createTask();
        task.setName("Mark");
        TaskerAction set = new TaskerAction(1101);
        set.setStringArg(0, "%Fired");
        set.setStringArg(1, "yes");
        task.addAction(set);
        data.addTask(task, 0);
        ProjectScene profile = new ProjectScene(0);
        profile.setContext(7, event);
        profile.setEnterTaskId(task.getId());
        profile.setEnabled(true);
        data.addProfile(profile, 0);
        data.save(app);
    }

    /** Starts the monitor and lets it load the profiles. */
    private void startMonitor() throws InterruptedException {
        MonitorService.setEnabled(app, true);
        drive(() -> monitor != null && monitor.getAptData() != null, 3000);
    }

    interface Condition {
        boolean holds();
    }

    /** Hands started service intents to the monitor and the task runner, as the system would, until the condition holds or the time is up. */
    private void drive(Condition done, long millis) throws InterruptedException {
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

    /** Waits until the monitor, having loaded the profiles, has a receiver for the broadcast, then Android sends it. */
    private void broadcastOnceHeard(Intent broadcast) throws InterruptedException {
        drive(() -> Shadows.shadowOf(app).hasReceiverForIntent(broadcast), 3000);
        assertTrue("no receiver for " + broadcast.getAction(), Shadows.shadowOf(app).hasReceiverForIntent(broadcast));
        app.sendBroadcast(broadcast);
    }

    private boolean fired() {
        return "yes".equals(ValueEvaluator.get(app, "%Fired", null));
    }

    @Test
    public void phoneRingingRunsTheTask() throws Exception {
        Event phone = new Event(2106);
        phone.setStringArg(0, "ringing");
        storeEventProfile(phone);
        startMonitor();
        // A call comes in: Android broadcasts the phone state, ringing, with the caller's number.
        broadcastOnceHeard(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        drive(this::fired, 5000);
        assertEquals("yes", ValueEvaluator.get(app, "%Fired", null));
    }

    @Test
    public void incomingCallFromTheNumberRunsTheTask() throws Exception {
        Event call = new Event(6);
        call.setStringArg(0, "5551234");
        storeEventProfile(call);
        startMonitor();
        // The same ringing broadcast, with the caller's number, reaches the monitor's phone-state stream as the Call event.
        broadcastOnceHeard(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        drive(this::fired, 5000);
        assertEquals("yes", ValueEvaluator.get(app, "%Fired", null));
    }
}
