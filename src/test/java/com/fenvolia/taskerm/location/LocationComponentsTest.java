package com.fenvolia.taskerm.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.time.Duration;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;

/** The device's location as LocationGetter gets it (GPS updates, Robolectric's location service as the system's), through Get Sunrise/Sunset. */
@RunWith(RobolectricTestRunner.class)
public class LocationComponentsTest extends TaskHarness {
    private static final long NOON = 1699963200L; // 2023-11-14 12:00 UTC
    private Location device;
    private Location stale;

    /** While the action waits for a fix, the GPS gives the device's position (after the stale fix, once it listens). */
    @Override
    protected void whileRunning() {
        if (device == null) return;
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        if (stale != null) {
            if (gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) return;
            gps.simulateLocation(stale);
            stale = null;
        }
        device.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(device);
    }

    private static TaskerAction sunriseHere() {
        return action(1264, "", "", String.valueOf(NOON));
    }

    @Test
    public void sunriseWithoutCoordinatesIsTheDevicesOwn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(0);
        device.setLongitude(-45);
        device.setTime(System.currentTimeMillis());
        assertTrue(run(sunriseHere(), variableSet("%Sunrise", "%ss_sunrise")));
        long sunrise = Long.parseLong(variable("%Sunrise"));
        // 45 degrees west of Greenwich the sun rises three hours later than there.
        assertTrue(String.valueOf(sunrise), sunrise > NOON - 4 * 3600 && sunrise < NOON - 3 * 3600);
    }

    // A GPS fix taken a minute ago, far to the east, is passed over for the device's fresh one.
    @Test
    public void sunriseSkipsAStaleFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        stale = new Location(LocationManager.GPS_PROVIDER);
        stale.setLongitude(90);
        stale.setTime(System.currentTimeMillis());
        stale.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - 60_000_000_000L);
        device = new Location(LocationManager.GPS_PROVIDER);
        device.setLongitude(-45);
        device.setTime(System.currentTimeMillis());
        assertTrue(run(sunriseHere(), variableSet("%Sunrise", "%ss_sunrise")));
        long sunrise = Long.parseLong(variable("%Sunrise"));
        assertTrue(String.valueOf(sunrise), sunrise > NOON - 4 * 3600 && sunrise < NOON - 3 * 3600);
    }
}
