/*
 * Runs system actions through the harness one at a time and checks their effects on Robolectric's
 * shadows of services, settings, logs and broadcasts, or the error text they report. Before each
 * test, grantSettingsAccess grants the secure and system settings write permissions. Tests that
 * need an action to fail without them deny WRITE_SECURE_SETTINGS again themselves. Tests that need
 * a device admin, profile or accessibility service set that state up on the shadows before running
 * the action. secure reads a Settings.Secure value back for the assertions.
 */
package com.fenvolia.taskerm.action.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.MyDeviceAdminReceiver;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowUserManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemActionsTest extends TaskHarness {
    /**
     * Runs before every test; grant or deny calls inside a test change permissions on top of this.
     */
    @Before
    public void grantSettingsAccess() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS, Manifest.permission.WRITE_SETTINGS);
    }

    private String secure(String name) {
        // Returns null when the setting was never written.
        return Settings.Secure.getString(app.getContentResolver(), name);
    }

    @Test
    public void vibrateVibratesForTheTime() throws InterruptedException {
        assertTrue(run(action(1401, 250)));
        assertEquals(250, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void notifyPostsTheNotification() throws InterruptedException {
        assertTrue(run(action(523, "Title here", "Some text", 7)));
        // The notification is looked up by tag notify_action and id 7, so the third argument is
        // expected to become the notification id.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("notify_action", 7);
        assertEquals("Title here", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Some text", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The group is expected to be a fixed text with the title appended.
        assertEquals("TaskerDefaultNotificationGroupOhHYEAHHATitle here", posted.getGroup());
    }

    @Test
    public void setClipboardAddsToWhatIsThere() throws InterruptedException {
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The clip is seeded with a trailing space. The action's true argument makes it append, so
        // the result is "old new" with no separator added.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "old "));
        assertTrue(run(action(1402, "new", true)));
        assertEquals("old new", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void appInfoReadsTheAppsPackage() throws InterruptedException {
        TaskerAction info = new TaskerAction(1406);
        info.setAppArg(0, app.getPackageName());
        // %app_package and %app_enabled are the action's outputs; they are copied into variables
        // the test can read after the task ends.
        assertTrue(run(info, variableSet("%Package", "%app_package"), variableSet("%Enabled", "%app_enabled")));
        assertEquals(app.getPackageName(), variable("%Package"));
        assertEquals("true", variable("%Enabled"));
    }

    @Test
    public void systemInfoReadsTheBuild() throws InterruptedException {
        assertTrue(run(action(1404), variableSet("%Api", "%sys_api_level"), variableSet("%Model", "%sys_model")));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), variable("%Api"));
        assertEquals(Build.MODEL, variable("%Model"));
    }

    @Test
    public void systemPropertyReadsThePropertyThroughGetprop() throws InterruptedException {
        // The model is fetched with a getprop command sent to the device. The harness records that
        // command in deviceCommands, and "Phone" is the reply the test environment gives.
        assertTrue(run(action(1405, "ro.product.model", "%Model")));
        assertEquals("Phone", variable("%Model"));
        assertTrue(deviceCommands().contains("getprop ro.product.model"));
    }

    @Test
    public void systemLogWritesTheMessageAtTheLevel() throws InterruptedException {
        assertTrue(run(action(1403, "MyTag", "logged line", 3)));
        // get(0) takes the first MyTag entry. Level argument 3 is expected to log at Log.WARN.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("MyTag").get(0);
        assertEquals("logged line", item.msg);
        assertEquals(Log.WARN, item.type);
    }

    @Test
    public void customSettingWritesAndReadsBackTheSecureSetting() throws InterruptedException {
        // The test expects these arguments to write my_setting to the secure table and to read it
        // back into %Read.
        assertTrue(run(action(235, 1, "my_setting", "42", false, "%Read")));
        assertEquals("42", secure("my_setting"));
        assertEquals("42", variable("%Read"));
    }

    @Test
    public void extraDimTurnsOnAtTheLevel() throws InterruptedException {
        assertTrue(run(action(1407, true, 30)));
        // Both values are stored as strings: "1" for on, and the level as given.
        assertEquals("1", secure("reduce_bright_colors_activated"));
        assertEquals("30", secure("reduce_bright_colors_level"));
    }

    @Test
    public void rebootShutsDownAsRoot() throws InterruptedException {
        assertTrue(run(action(59, 3)));
        // With argument 3, the line sent to the device must be "reboot -p".
        assertTrue(deviceCommands().contains("reboot -p"));
    }

    @Test
    public void stayAwakeHoldsAWakeLock() throws InterruptedException {
        assertTrue(run(action(1410, 60)));
        // getLatestWakeLock returns the most recently created lock, so it is expected to be the
        // one the action made.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
    }

    @Test
    public void lockLocksAsDeviceAdmin() throws InterruptedException {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        // The receiver is made an active admin and the bind permission is granted before the run,
        // so the action can act as device admin.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyDeviceAdminReceiver.class));
        shadowOf(app).grantPermissions("android.permission.BIND_DEVICE_ADMIN");
        assertTrue(run(action(314)));
        assertTrue(app.getSystemService(android.app.KeyguardManager.class).isKeyguardLocked());
    }

    @Test
    public void deviceAdminFreezesTheApp() throws InterruptedException {
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, MyDeviceAdminReceiver.class);
        shadowOf(dpm).setActiveAdmin(admin);
        // Hiding an app through DevicePolicyManager needs the admin to also be device owner, hence
        // setDeviceOwner after setActiveAdmin.
        shadowOf(dpm).setDeviceOwner(admin);
        shadowOf(app).grantPermissions("android.permission.BIND_DEVICE_ADMIN");
        TaskerAction freeze = action(1411, 1, "");
        // The package goes in as app argument 2, after the two arguments action() filled.
        freeze.setAppArg(2, "com.example.frozen");
        freeze.setBooleanArg(4, true);
        assertTrue(run(freeze));
        // The check uses the same admin component that the action acted through.
        assertTrue(dpm.isApplicationHidden(admin, "com.example.frozen"));
    }

    @Test
    public void accessibilityServicesStartsTheService() throws InterruptedException {
        assertTrue(run(action(431, "", 0, "com.example.reader/.ReaderService")));
        // The short form with a leading dot is expected to be stored expanded to the full class
        // name in the enabled services list.
        assertTrue(secure(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).contains("com.example.reader/com.example.reader.ReaderService"));
    }

    @Test
    public void workProfileOffPutsTheProfileInQuietMode() throws InterruptedException {
        UserManager users = app.getSystemService(UserManager.class);
        // Adds a managed profile with user id 10 under user 0. Turning the work profile off is
        // checked as quiet mode on user 10.
        shadowOf(users).addProfile(0, 10, "Work", ShadowUserManager.FLAG_MANAGED_PROFILE);
        shadowOf(app).grantPermissions("android.permission.MODIFY_QUIET_MODE");
        assertTrue(run(action(441, 0)));
        assertTrue(users.isQuietModeEnabled(UserHandle.of(10)));
    }

    /** The shade can't be closed by broadcast on this Android version: the running accessibility service closes it. */
    @Test
    public void closeNotificationShadeThroughTheAccessibilityService() throws Exception {
        Intent bind = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // create() runs onCreate but not onServiceConnected, which the system would call on
        // binding.
        MyAccessibilityService accessibility = Robolectric.buildService(MyAccessibilityService.class, bind).create().get();
        // The system connects the service (a call this package can't make directly).
        java.lang.reflect.Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        // The method is protected in AccessibilityService, so it must be made accessible before it
        // is invoked.
        connected.setAccessible(true);
        connected.invoke(accessibility);
        assertTrue(run(action(512)));
        List<Integer> performed = shadowOf(accessibility).getGlobalActionsPerformed();
        // The global action may be performed after run returns. The list is therefore polled for
        // up to 100 tries of 50 ms, with the main looper idled each time.
        for (int i = 0; i < 100 && performed.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Exactly one global action, the shade dismissal, is expected.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_DISMISS_NOTIFICATION_SHADE), performed);
        accessibility.onDestroy();
    }

    @Test
    public void batterySaverOffWithoutTheAssistantFailsWithANotice() throws InterruptedException {
        // Battery saver is marked on first so that turning it off has work to do. Denying the
        // permission granted in grantSettingsAccess then leads to the assistant error and notice.
        Settings.Global.putString(app.getContentResolver(), "low_power", "1");
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        assertEquals("Couldn't request with assistant. Notification posted.", errmsgOf(action(175, 0)));
    }

    @Test
    public void screenInfoWithoutTheAssistantFailsWithANotice() throws InterruptedException {
        // Denying WRITE_SECURE_SETTINGS again overrides the grant from grantSettingsAccess for
        // this test.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        assertEquals("Couldn't request with assistant. Notification posted.", errmsgOf(action(1408)));
    }

    /** Robolectric's wallpaper shadow on SDK 35 needs a class of SDK 36, so only the check before the wallpaper is set runs here. */
    @Test
    public void setWallpaperOfAMissingFileFailsWithItsMessage() throws InterruptedException {
        // A path that doesn't exist stops the action before the wallpaper is touched, with an
        // error naming that path.
        assertEquals("Can't read image /no/such.png", errmsgOf(action(1409, "/no/such.png")));
    }

    @Test
    public void systemCommandBroadcastsTheCommandAndValue() throws InterruptedException {
        assertTrue(run(action(1722, "lights=:=on", "5")));
        Intent sent = null;
        // The last broadcast with the COMMAND action is kept. If none was sent, sent stays null
        // and getStringExtra throws.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("net.ixletro.android.taskerm.COMMAND".equals(broadcast.getAction())) sent = broadcast;
        }
        // The command text is passed through unchanged, separators included.
        assertEquals("lights=:=on", sent.getStringExtra("command"));
        assertEquals("5", sent.getStringExtra("value"));
    }

    @Test
    public void requestPermissionsWithoutPromptNamesTheOnesNotGranted() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // CAMERA is granted and RECORD_AUDIO denied, so the error lists only RECORD_AUDIO.
        assertEquals("Missing permissions: android.permission.RECORD_AUDIO",
                errmsgOf(action(1721, Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO, "")));
    }
}
