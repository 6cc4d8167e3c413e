/*
 * Checks, under Robolectric, that each access-request action started through GenericAction.run
 * reports success after its settings or request screen returns with the shadowed system state
 * showing the access granted, and reports a failure when the screen is cancelled or the access
 * stays off. The static answer helper builds the runner activity from the intent that run started
 * and can first accept the action's own dialog. It then waits for the expected screen, lets a
 * per-test lambda change shadow state as the user would, delivers the screen's result and blocks
 * on the caller's Single. The last test drives the companion-device flow step by step through
 * GenericActionRunner and also checks the saved preference.
 */
package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.companion.CompanionDeviceManager;
import android.content.DialogInterface;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCompanionDeviceManager;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import net.ixletro.android.taskerm.MyDeviceAdminReceiver;

// Each access request runs through GenericAction.run: its runner activity opens the system screen,
// the test answers as the system would (the setting changed, then the screen's result), and the
// caller's Single gets the answer that the system then reports.
@RunWith(RobolectricTestRunner.class)
public class AccessRequestsTest {
    /**
     * Robolectric's application for the running test; the tests use it both to run actions and to
     * reach the shadowed system services they change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the action, waits for the system screen that its runner opens, lets the system change
     * what the user would there and closes the screen with the data that the system gives back
     * (RESULT_OK with it, cancelled without), then returns what the caller's Single got.
     */
    static SimpleResult answer(Application app, GenericAction<?> action, String expectedScreen, Function<Activity, Intent> system) throws Exception {
        // Delegates with acceptFirst false, for actions that open their screen without any dialog
        // before it.
        return answer(app, action, false, expectedScreen, system);
    }

    /** As above; with acceptFirst, the user first accepts the dialog that the action shows before its screen. */
    static SimpleResult answer(Application app, GenericAction<?> action, boolean acceptFirst, String expectedScreen, Function<Activity, Intent> system) throws Exception {
        // run only hands back the Single here; the answer comes later, after the runner has
        // handled the screen's result, so the Single is kept and blocked on at the end.
        Single<SimpleResult> result = action.run(app);
        // Robolectric does not launch started activities by itself, so the intent that run passed
        // to startActivity is taken from the application's shadow and built into a real activity
        // by its class name.
        Intent start = shadowOf(app).getNextStartedActivity();
        // setup drives create, start, resume and visible, so the runner's own start code runs here
        // and begins opening the screen.
        ActivityController<? extends Activity> runner = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup();
        // A fresh GenericActionRunner is enough, because accept only reads the latest shown dialog
        // and idles the main looper; it never touches that runner's controller or single.
        if (acceptFirst) new GenericActionRunner().accept();
        ShadowActivity shadow = shadowOf(runner.get());
        // The runner starts the screen from a background thread: wait until the screen asked for is
        // the newest started one, fully seen from this thread, then take it.
        for (int i = 0; i < 500; i++) {
            // peek leaves the entry in the shadow's list, so the loop can poll without consuming
            // it; after 500 tries of 10 ms, about 5 s, the loop stops and the lines below take
            // whatever is there.
            ShadowActivity.IntentForResult newest = shadow.peekNextStartedActivityForResult();
            // For the screen-capture case expectedScreen is null, so Objects.equals matches a
            // started intent with no action, such as one named only by its component.
            if (newest != null && Objects.equals(expectedScreen, newest.intent.getAction())) break;
            Thread.sleep(10);
        }
        // Taking the entry removes it from the shadow's list, once the loop above has seen it.
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        assertEquals(expectedScreen, screen.intent.getAction());
        // The lambda plays the system while the screen is still open: it turns the shadow state to
        // granted, or leaves it, and returns the data to send back, where null means the user
        // backed out.
        Intent data = system.apply(runner.get());
        // The lambda's return value alone picks the result code: the assistant-settings test
        // returns an empty Intent and gets RESULT_OK, while the capture test returns null and gets
        // RESULT_CANCELED.
        shadow.receiveResult(screen.intent, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // The answer may reach the runner through the main thread's queue.
        for (int i = 0; i < 500 && !runner.get().isFinishing(); i++) {
            // Each round drains the main looper so posted work can reach the runner, for up to 500
            // rounds of 10 ms; if the runner never finishes, the Single's timeout below decides
            // the test.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The runner is taken through the rest of its lifecycle before the result is read, so work
        // tied to pause, stop or destroy has run by then.
        runner.pause().stop().destroy();
        // blockingGet throws if the Single errors or the 10 s timeout passes, and that exception
        // fails the test.
        return result.timeout(10, TimeUnit.SECONDS).blockingGet();
    }

    /**
     * Sets the op to allowed for this process's uid and this package in the shadow AppOpsManager,
     * as the settings screen does when the user turns the switch on.
     */
    private void allowOp(String op) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(op, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void usageStatsAccessIsGrantedOnItsSettingsScreen() throws Exception {
        assertTrue(answer(app, new GenericActionActivityRequestAppUsageStatsAccess(), Settings.ACTION_USAGE_ACCESS_SETTINGS,
                activity -> { allowOp(AppOpsManager.OPSTR_GET_USAGE_STATS); return null; }).isSuccess());
    }

    @Test
    public void overlayPermissionIsGrantedOnItsSettingsScreen() throws Exception {
        assertTrue(answer(app, new GenericActionActivityRequestDrawOverlayPermissions(), Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                activity -> { ShadowSettings.setCanDrawOverlays(true); return null; }).isSuccess());
    }

    @Test
    public void exactAlarmsAreAllowedOnTheirSettingsScreen() throws Exception {
        // Exact alarms start out disallowed, so success can only come from the change the lambda
        // makes while the screen is open.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertTrue(answer(app, new GenericActionActivityScheduleExactAlarm(), Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                activity -> { ShadowAlarmManager.setCanScheduleExactAlarms(true); return null; }).isSuccess());
    }

    @Test
    public void writeSettingsIsAllowedOnItsSettingsScreen() throws Exception {
        assertTrue(answer(app, new GenericActionActivityRequestSystemPermissions(), Settings.ACTION_MANAGE_WRITE_SETTINGS,
                activity -> { allowOp(AppOpsManager.OPSTR_WRITE_SETTINGS); return null; }).isSuccess());
    }

    @Test
    public void allFilesAccessIsAllowedOnItsSettingsScreen() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        assertTrue(answer(app, new GenericActionActivityRequestManageExternalStorageAccess(), Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                activity -> {
                    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
                    return null;
                }).isSuccess());
    }

    @Test
    public void doNotDisturbAccessIsGrantedOnItsSettingsScreen() throws Exception {
        assertTrue(answer(app, new GenericActionActivityRequestDoNotDisturbAccess(), Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                activity -> { shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true); return null; }).isSuccess());
    }

    @Test
    public void notificationAccessIsGrantedOnItsSettingsScreen() throws Exception {
        // The secure setting names components as package/class; writing this app's listener there
        // is what enabling it on the settings screen leaves behind.
        assertTrue(answer(app, new GenericActionActivityRequestNotificationAccess(), Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                activity -> { Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/net.ixletro.android.taskerm.Listener"); return null; }).isSuccess());
    }

    @Test
    public void digitalAssistantIsChosenOnItsSettingsScreen() throws Exception {
        // The assistant setting takes the same package/class form, here pointing at the app's
        // assistant service.
        assertTrue(answer(app, new GenericActionActivityRequestDigitalAssistantPermission(), Settings.ACTION_VOICE_INPUT_SETTINGS,
                activity -> { Settings.Secure.putString(app.getContentResolver(), "assistant", app.getPackageName() + "/com.fenvolia.taskerm.assistant.Service"); return null; }).isSuccess());
    }

    @Test
    public void deviceAdminIsActivatedOnItsScreen() throws Exception {
        // An active admin entry for the receiver is what the user's tap on activate leaves behind
        // in the shadow DevicePolicyManager.
        assertTrue(answer(app, new GenericActionActivityRequestDeviceAdmin(), DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
                activity -> { shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, MyDeviceAdminReceiver.class)); return null; }).isSuccess());
    }

    @Test
    public void callScreeningRoleIsGivenOnItsRequestScreen() throws Exception {
        assertTrue(answer(app, new GenericActionActivityRequestCallScreeningAccess(), RoleManager.ACTION_REQUEST_ROLE,
                activity -> { shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING); return null; }).isSuccess());
    }

    @Test
    public void batteryOptimizationsAreDisabledOnTheirScreen() throws Exception {
        assertTrue(answer(app, new GenericActionActivityDisableBatteryOptimizations(), Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                activity -> { shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true); return null; }).isSuccess());
    }

    @Test
    public void assistantSettingsHandBackTheScreensAnswer() throws Exception {
        // Here success follows the screen's result and not a setting: the lambda changes nothing
        // and returns an empty Intent, which answer sends as RESULT_OK.
        assertTrue(answer(app, new GenericActionOpenAssistantSettings(), Settings.ACTION_VOICE_INPUT_SETTINGS, activity -> new Intent()).isSuccess());
    }

    // The capture consent screen, named by its component, is cancelled: the caller hears why.
    @Test
    public void screenCaptureCancelledAnswersNotOk() throws Exception {
        // expectedScreen is null because this consent screen's intent has no action; the null data
        // cancels it, and the caller's error message is the text checked here.
        assertEquals("Result not OK", answer(app, new GenericActionActivityRequestScreenCapture(), null, activity -> null).getErrorMessage());
    }

    // The harmless mistake: the user leaves the overlay screen without allowing it.
    @Test
    public void overlayRefusedAnswersNotGranted() throws Exception {
        // Overlay drawing is set off first, so the outcome rests only on the screen, where it
        // stays off.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(answer(app, new GenericActionActivityRequestDrawOverlayPermissions(), Settings.ACTION_MANAGE_OVERLAY_PERMISSION, activity -> null).isSuccess());
    }

    @Test
    public void accessibilityIsEnabledOnItsSettingsScreenAfterTheDisclaimer() throws Exception {
        // With acceptFirst true, the OK click on the action's dialog happens before the
        // accessibility screen is looked for.
        assertTrue(answer(app, new GenericActionActivityRequestAccessibilityAccess(), true, Settings.ACTION_ACCESSIBILITY_SETTINGS,
                activity -> { Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/net.ixletro.android.taskerm.MyAccessibilityService"); return null; }).isSuccess());
    }

    // The user accepts the explanation, the system finds a device and the user picks it on its
    // association screen: the caller hears success and the app keeps the associated devices.
    @Test
    public void deviceAssociationKeepsThePickedDevice() throws Exception {
        GenericActionRunner runner = new GenericActionRunner();
        // start runs the action and builds its runner activity; accept then clicks OK on the
        // explanation dialog.
        Activity activity = runner.start(new GenericActionActivityRequestDeviceAssociation());
        runner.accept();
        // Shadow.extract gives the CompanionDeviceManager shadow, which records the callback that
        // the action passes when it asks for an association.
        ShadowCompanionDeviceManager companion = Shadow.extract(app.getSystemService(CompanionDeviceManager.class));
        // The request may arrive later, so the test polls, idling the main looper, until a
        // callback is recorded.
        GenericActionRunner.waitFor(() -> companion.getLastAssociationCallback() != null);
        // The IntentSender wraps an activity PendingIntent for the chooser screen; the next wait
        // checks that the runner started it for a result.
        companion.getLastAssociationCallback().onDeviceFound(PendingIntent.getActivity(app, 0, new Intent("android.companion.ASSOCIATE"), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
        GenericActionRunner.waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // The BluetoothDevice has the same address as the association added below, so the returned
        // device and the shadow's association list agree.
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        companion.addAssociation("00:11:22:33:AA:BB");
        // The chooser's answer goes straight to onActivityResult with request code 12, RESULT_OK
        // and the picked device under EXTRA_DEVICE.
        shadowOf(activity).callOnActivityResult(12, Activity.RESULT_OK, new Intent().putExtra(CompanionDeviceManager.EXTRA_DEVICE, device));
        // The wait compares the message text and not just a dialog's presence, because the
        // explanation dialog stays the latest one until the confirmation appears.
        GenericActionRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Device associated.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Clicking OK on the confirmation lets the runner finish, and click then returns what the
        // caller's Single got.
        assertTrue(runner.click(DialogInterface.BUTTON_POSITIVE).isSuccess());
        // The picked address is stored as a one-element string set under associatedDevices in the
        // default shared preferences.
        assertEquals(java.util.Collections.singleton("00:11:22:33:AA:BB"), android.preference.PreferenceManager.getDefaultSharedPreferences(app).getStringSet("associatedDevices", null));
    }
}
