/*
 * Runs stored profiles through the monitor service and the task runner under Robolectric. Each
 * test stores one profile whose enter task sets %Monitored and whose exit task sets %Ended, starts
 * the monitor through the harness, and then changes the device: a system setting, a work profile,
 * an outgoing call, a sensor reading, a binder from the Shizuku app or a sleep reading. It then
 * drives the started services until the variable reads "yes". Results are read through
 * ValueEvaluator, so a check passes only once a task has actually run.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.UserInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;

import com.fenvolia.taskerm.state.sensor.IntentServiceSleeping;
import moe.shizuku.api.BinderContainer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowUserManager;
import org.robolectric.util.ReflectionHelpers;
import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuProvider;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceProfileTest extends MonitorHarness {

    /** A profile with the Setting state (system setting test_mode is "on") whose task sets %Monitored. */
    private ProjectScene storeSettingProfile(boolean enabled) {
        State state = new State(191);
        state.setStringArg(0, "system");
        state.setStringArg(1, "test_mode");
        state.setStringArg(2, "on");
        return storeStateProfile(state, enabled);
    }

    /** A profile with the state whose enter task sets %Monitored and whose exit task sets %Ended. */
    private ProjectScene storeStateProfile(State state, boolean enabled) {
        // The project, both tasks and the profile are all added before save writes them, and the
        // profile refers to the tasks by id, so the monitor finds a complete profile when it
        // loads.
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        ProjectScene profile = new ProjectScene(0);
        profile.setContext(4, state);
        profile.setEnterTaskId(storeSetTask(data, "%Monitored").getId());
        profile.setExitTaskId(storeSetTask(data, "%Ended").getId());
        // A profile stored disabled lets disabledProfileRunsNothing check that a true state alone
        // starts no task.
        profile.setEnabled(enabled);
        data.addProfile(profile, 0);
        data.save(app);
        return profile;
    }

    /** Hands started service intents to the monitor and the task runner for a while. */
    private void drive(long millis) throws InterruptedException {
        // A condition that never holds makes drive run for the whole period, which gives
        // background work that much time.
        drive(() -> false, millis);
    }

    /** Starts the monitor and gives its state monitors time to start. */
    @Override
    protected void startMonitor() throws InterruptedException {
        super.startMonitor();
        drive(1000);
    }

    /** Waits, driving the services, until the variable is "yes"; fails if it never is. */
    private void awaitSet(String variable) throws InterruptedException {
        // drive returns quietly when time runs out, so it is the assertEquals below that turns a
        // variable that was never set into a failure.
        drive(() -> "yes".equals(ValueEvaluator.get(app, variable, null)), 15000);
        assertEquals("yes", ValueEvaluator.get(app, variable, null));
    }

    /** Hands the monitor an intent, after which it checks the profiles' states. */
    private void checkStates() throws InterruptedException {
        // The two seconds of driving that follow let the monitor handle the intent and the task
        // runner run any task it starts.
        MonitorService.sendToMonitor(app, new Intent("net.ixletro.android.taskerm.TEST_CHECK"), -1);
        drive(2000);
    }

    @Test
    public void settingStateRunsTheProfilesTask() throws InterruptedException {
        storeSettingProfile(true);
        // The setting is written before the monitor starts, so the state is already true at the
        // first check.
        Settings.System.putString(app.getContentResolver(), "test_mode", "on");
        startMonitor();
        checkStates();
        awaitSet("%Monitored");
    }

    @Test
    public void stateThatTurnsFalseEndsTheProfile() throws InterruptedException {
        storeSettingProfile(true);
        Settings.System.putString(app.getContentResolver(), "test_mode", "on");
        startMonitor();
        checkStates();
        // After the profile has entered, %Ended is still unset, which shows that the exit task has
        // not run yet.
        assertNull(ValueEvaluator.get(app, "%Ended", null));
        // Turning the setting off and checking again makes the state false, and only that should
        // run the exit task.
        Settings.System.putString(app.getContentResolver(), "test_mode", "off");
        checkStates();
        awaitSet("%Ended");
    }

    @Test
    public void outgoingCallMakesTheMonitorCheckTheStates() throws InterruptedException {
        storeStateProfile(new State(194), true);
        startMonitor();
        UserManager userManager = app.getSystemService(UserManager.class);
        // The work profile (user 10, running and unlocked) appears only after the monitor has
        // started, so nothing changes until the broadcast below makes the monitor check again.
        Shadows.shadowOf(userManager).addProfile(0, 10, "Work", UserInfo.FLAG_MANAGED_PROFILE);
        Shadows.shadowOf(userManager).setUserState(UserHandle.of(10), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        // Android tells the outgoing-call receiver the manifest declares, which hands the call to the monitor.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        drive(2000);
        awaitSet("%Monitored");
    }

    @Test
    public void disabledProfileRunsNothing() throws InterruptedException {
        // The setting holds here as well, so the only difference from the enabled test is the
        // profile's flag, and the two seconds of checkStates must pass without %Monitored being
        // set.
        storeSettingProfile(false);
        Settings.System.putString(app.getContentResolver(), "test_mode", "on");
        startMonitor();
        checkStates();
        assertNull(ValueEvaluator.get(app, "%Monitored", null));
    }

    @Test
    public void workProfileStateRunsTheTaskWhileTheWorkProfileRuns() throws InterruptedException {
        storeStateProfile(new State(194), true);
        UserManager userManager = app.getSystemService(UserManager.class);
        // Here the work profile exists before the monitor starts, so the first check already finds
        // the state true.
        Shadows.shadowOf(userManager).addProfile(0, 10, "Work", UserInfo.FLAG_MANAGED_PROFILE);
        Shadows.shadowOf(userManager).setUserState(UserHandle.of(10), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        startMonitor();
        checkStates();
        awaitSet("%Monitored");
    }

    @Test
    public void anySensorStateRunsTheTaskOnTheSensorsReading() throws InterruptedException {
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        // The light sensor is added before the monitor starts, so the monitor can find it when its
        // state monitors start.
        Shadows.shadowOf(sensorManager).addSensor(light);
        State state = new State(195);
        state.setStringArg(0, String.valueOf(Sensor.TYPE_LIGHT));
        storeStateProfile(state, true);
        startMonitor();
        // A null variable before the reading shows that starting the monitor alone does not run
        // the task.
        assertNull(ValueEvaluator.get(app, "%Monitored", null));
        Shadows.shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{42f}).setTimestamp(1L).build());
        drive(1500);
        awaitSet("%Monitored");
    }

    @Test
    public void shizukuAvailableStateRunsTheTaskOnceTheShizukuAppSendsItsBinder() throws InterruptedException {
        storeStateProfile(new State(198), true);
        startMonitor();
        assertNull(ValueEvaluator.get(app, "%Monitored", null));
        // The Shizuku app, its service running, hands the service's binder to the app's declared provider.
        Bundle extras = new Bundle();
        // The binder arrives through the app's own provider, under its package name plus
        // ".shizuku", with the provider's send-binder method.
        extras.putParcelable(ShizukuProvider.EXTRA_BINDER, new BinderContainer(new Binder()));
        try {
            app.getContentResolver().call(Uri.parse("content://" + app.getPackageName() + ".shizuku"),
                    ShizukuProvider.METHOD_SEND_BINDER, null, extras);
            drive(1500);
            awaitSet("%Monitored");
        } finally {
            // The Shizuku service stops with the test: later tests see a device without it.
            ReflectionHelpers.setStaticField(Shizuku.class, "binder", null);
        }
    }

    @Test
    public void sleepStateRunsTheTaskWhenPlayServicesReportsSleep() throws Exception {
        // The permission is granted before the monitor starts, and the test then expects a
        // sleep-updates PendingIntent to have been registered.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        storeStateProfile(new State(192), true);
        startMonitor();
        assertNull(ValueEvaluator.get(app, "%Monitored", null));
        // Play services sends a reading (confidence 95, motion 1, light 1) to the PendingIntent the monitor registered.
        Intent target = new Intent(app, IntentServiceSleeping.class);
        // FLAG_NO_CREATE returns only an existing PendingIntent, so a non-null result shows that
        // one was registered for this service with this request code.
        PendingIntent registered = PendingIntent.getService(app, 171566986, target, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull("no sleep updates requested", registered);
        registered.send(app, 0, new Intent().putExtra("com.google.android.location.internal.EXTRA_SLEEP_CLASSIFY_RESULT", new int[]{95, 1, 1}));
        // The delivered intent is taken here because drive consumes started intents and passes on
        // only those for the monitor and the task runner.
        Intent delivered = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(target.getComponent(), delivered.getComponent());
        // The sleep service is created and started by hand, and driving afterwards lets the
        // monitor react to what it reports.
        Robolectric.buildService(IntentServiceSleeping.class, delivered).create().startCommand(0, 1);
        drive(1500);
        awaitSet("%Monitored");
    }
}
