/*
 * Plays the system's part for the app's accessibility service. whileRunning watches the secure
 * ENABLED_ACCESSIBILITY_SERVICES setting: when MyAccessibilityService is listed it builds and
 * connects one, and when it is dropped it records that instance's global actions and destroys it.
 * The first test grants WRITE_SECURE_SETTINGS, runs action 248 and expects the lock-screen global
 * action and the service no longer listed. The second expects the action to fail without the
 * permission and the setting to stay empty.
 */
package com.fenvolia.taskerm.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.TaskHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app turning its own accessibility service on for an action and off again (AccessibilityToggle), the system playing its side. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityComponentsTest extends TaskHarness {
    /**
     * The connected service instance, null while the setting doesn't list it; the test's polling
     * loop waits for it to become null again.
     */
    private MyAccessibilityService connected;
    /**
     * Global actions copied from each service before it is destroyed, since the instance is
     * dropped right after.
     */
    private final List<Integer> performed = new ArrayList<>();

    private String enabledServices() {
        String value = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A setting that was never written reads as null; it becomes "" so contains and the
        // empty-string assertion work.
        return value == null ? "" : value;
    }

    /** The system connects the service once the setting lists it, and unbinds it once it doesn't. */
    @Override
    protected void whileRunning() {
        // Matches the flattened "package/class" form of the component inside the setting's text.
        boolean listed = enabledServices().contains(new ComponentName(app, MyAccessibilityService.class).flattenToString());
        try {
            if (listed && connected == null) {
                connected = Robolectric.buildService(MyAccessibilityService.class, new Intent(AccessibilityService.SERVICE_INTERFACE)).create().get();
                // onServiceConnected is protected in AccessibilityService, so it is called by
                // reflection after setAccessible, as the system would call it once it binds.
                java.lang.reflect.Method onConnected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
                onConnected.setAccessible(true);
                onConnected.invoke(connected);
            } else if (!listed && connected != null) {
                // The actions are read before onDestroy, while the instance is still held.
                performed.addAll(shadowOf(connected).getGlobalActionsPerformed());
                connected.onDestroy();
                connected = null;
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    public void lockScreenTurnsTheServiceOnForTheActionAndOffAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        assertTrue(run(action(248, false, true)));
        // Polls up to 100 times, 50 ms apart (about 5 seconds), until the service has been turned
        // off again and whileRunning has disconnected it.
        for (int i = 0; i < 100 && connected != null; i++) {
            whileRunning();
            Thread.sleep(50);
        }
        // Exactly one global action, the lock screen, was performed.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), performed);
        assertFalse(enabledServices().contains(MyAccessibilityService.class.getName()));
    }

    /** Without the permission the service isn't turned on, so the action finds it not running. */
    @Test
    public void serviceCantBeTurnedOnWithoutThePermission() throws Exception {
        assertEquals("Accessibility service not running", errmsgOf(action(248, false, true)));
        assertEquals("", enabledServices());
    }
}
