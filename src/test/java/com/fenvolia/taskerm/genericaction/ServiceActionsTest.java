/*
 * Runs service-side generic actions through GenericActionRunner.runService and checks their
 * effects on preferences, the bridge store, started activities and notifications. assertSucceeds
 * covers the common case: it runs an action and requires success, using the error message as the
 * failure text. The last two tests cover failures: one action throws inside the service, and one
 * service start has the action extra removed. In both cases the failure must reach the caller.
 */
package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import com.fenvolia.taskerm.helper.HelperExecuteService;
import com.fenvolia.taskerm.preferences.PreferencesHelper;
import com.fenvolia.taskerm.util.BridgeStore;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.TaskerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceActionsTest {
    private final GenericActionRunner runner = new GenericActionRunner();

    private void assertSucceeds(GenericAction<?> action) {
        SimpleResult result = runner.runService(action);
        assertTrue(result.getErrorMessage(), result.isSuccess());
    }

    @Test
    public void enableTaskerTurnsTheAppBackOn() {
        // The app is disabled first, so a pass shows the action turned it back on. The pref is
        // read with a default of false, so a missing key also fails the test.
        TaskerUtil.setTaskerEnabled(runner.app, false);
        assertSucceeds(new GenericActionEnableTasker());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(runner.app).getBoolean(TaskerUtil.PREF_ENABLED, false));
    }

    @Test
    public void clearBridgeItemRemovesTheStoredValue() {
        // store returns the key that retrieve uses for this value.
        String key = BridgeStore.store("kept", true, false);
        assertSucceeds(new GenericActionServiceClearBridgeItem(key));
        assertNull(BridgeStore.retrieve(key));
    }

    @Test
    public void setBooleanPrefStateWritesThePreference() {
        assertSucceeds(new GenericActionServiceSetBooleanPrefState("remindNoRoot", true, null));
        assertTrue(PreferencesHelper.preferencesState(runner.app).getBoolean("remindNoRoot", false));
    }

    @Test
    public void packageReinitSucceeds() {
        assertSucceeds(new GenericActionPackageReinit());
    }

    @Test
    public void sendEmailToSupportOpensTheMailChooser() {
        assertSucceeds(new GenericActionSendEmailToSupport("Help", "It broke"));
        // The next started activity is a chooser that wraps the mail intent in EXTRA_INTENT.
        Intent chooser = shadowOf(runner.app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clearEmptyGroupsCancelsSummariesWithoutChildren() {
        NotificationManager manager = runner.app.getSystemService(NotificationManager.class);
        // The notifications below are built for channel "c", so the channel is created first.
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
        // Three posts: id 1 is the summary of group "empty", which has no children; id 2 is the
        // summary of group "full"; id 3 is a child of "full".
        manager.notify(1, new Notification.Builder(runner.app, "c").setSmallIcon(android.R.drawable.star_on).setGroup("empty").setGroupSummary(true).build());
        manager.notify(2, new Notification.Builder(runner.app, "c").setSmallIcon(android.R.drawable.star_on).setGroup("full").setGroupSummary(true).build());
        manager.notify(3, new Notification.Builder(runner.app, "c").setSmallIcon(android.R.drawable.star_on).setGroup("full").build());
        assertSucceeds(new HelperExecuteService.GenericActionClearEmptyGroups("groups"));
        java.util.List<String> groups = new java.util.ArrayList<>();
        for (StatusBarNotification shown : manager.getActiveNotifications()) groups.add(shown.getNotification().getGroup());
        assertFalse(groups.contains("empty"));
        // Only the childless summary is cancelled. "full" keeps its summary and its child, so the
        // group name appears twice.
        assertEquals(2, java.util.Collections.frequency(groups, "full"));
    }

    // A preference without a key: the action fails in the service, and the caller's Single fails with it.
    @Test
    public void setBooleanPrefStateWithoutKeyFailsTheCaller() {
        try {
            // A null key makes the action throw inside the service.
            runner.runService(new GenericActionServiceSetBooleanPrefState(null, true, null));
            fail("no error");
        } catch (RuntimeException e) {
            // The NullPointerException is accepted either as it is or as the cause of a wrapping
            // runtime exception.
            assertTrue(e.getCause() instanceof NullPointerException || e instanceof NullPointerException);
        }
    }

    // The service gets an action it cannot read: the caller's Single fails with the load failure.
    @Test
    public void serviceEndingWithoutAnAnswerFailsTheCaller() {
        // Runs the action directly rather than through runService, so the test can intercept the
        // service start.
        io.reactivex.observers.TestObserver<SimpleResult> caller = new GenericActionPackageReinit().run(runner.app).test();
        GenericActionRunner.waitFor(() -> shadowOf(runner.app).peekNextStartedService() != null);
        Intent started = shadowOf(runner.app).getNextStartedService();
        // Without this extra, the service cannot load the action.
        started.removeExtra("EXTRA_GENERIC_ACTION");
        // Starts the service by hand with flags 0 and start id 1, delivering the altered intent.
        org.robolectric.Robolectric.buildService(ServiceGenericAction.class, started).create().startCommand(0, 1);
        caller.awaitTerminalEvent(10, java.util.concurrent.TimeUnit.SECONDS);
        // The error message names the action's simple class name.
        caller.assertErrorMessage("Generic Action Not Found: GenericActionPackageReinit");
    }
}
