package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

// Each access request runs through GenericAction.run: its runner activity opens the system screen,
// the test answers as the system would (the setting changed, then the screen's result), and the
// caller's Single gets the answer that the system then reports.
@RunWith(RobolectricTestRunner.class)
public class AccessRequestsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the action, waits for the system screen it opens, lets system change what the user would, and returns that screen's result. */
    static SimpleResult answer(Application app, GenericAction<?> action, String expectedScreen, Consumer<Activity> system) throws Exception {
        Single<SimpleResult> result = action.run(app);
        Intent start = shadowOf(app).getNextStartedActivity();
        ActivityController<? extends Activity> runner = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup();
        ShadowActivity shadow = shadowOf(runner.get());
        ShadowActivity.IntentForResult screen = null;
        for (int i = 0; i < 500 && screen == null; i++) {
            screen = shadow.getNextStartedActivityForResult();
            if (screen == null) Thread.sleep(10);
        }
        assertEquals(expectedScreen, screen.intent.getAction());
        system.accept(runner.get());
        shadow.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        for (int i = 0; i < 500 && !runner.get().isFinishing(); i++) Thread.sleep(10);
        runner.pause().stop().destroy();
        return result.timeout(10, TimeUnit.SECONDS).blockingGet();
    }

    @Test
    public void usageStatsAccessIsGrantedOnItsSettingsScreen() throws Exception {
        SimpleResult result = answer(app, new GenericActionActivityRequestAppUsageStatsAccess(), "android.settings.USAGE_ACCESS_SETTINGS",
                activity -> shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED));
        assertTrue(result.isSuccess());
    }

    @Test
    public void overlayPermissionIsGrantedOnItsSettingsScreen() throws Exception {
        SimpleResult result = answer(app, new GenericActionActivityRequestDrawOverlayPermissions(), "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                activity -> ShadowSettings.setCanDrawOverlays(true));
        assertTrue(result.isSuccess());
    }

    @Test
    public void exactAlarmsAreAllowedOnTheirSettingsScreen() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        SimpleResult result = answer(app, new GenericActionActivityScheduleExactAlarm(), "android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                activity -> ShadowAlarmManager.setCanScheduleExactAlarms(true));
        assertTrue(result.isSuccess());
    }

    // The harmless mistake: the user leaves the overlay screen without allowing it.
    @Test
    public void overlayRefusedAnswersNotGranted() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        SimpleResult result = answer(app, new GenericActionActivityRequestDrawOverlayPermissions(), "android.settings.action.MANAGE_OVERLAY_PERMISSION", activity -> { });
        assertFalse(result.isSuccess());
    }
}
