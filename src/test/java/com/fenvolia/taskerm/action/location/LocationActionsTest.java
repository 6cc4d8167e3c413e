/*
 * Checks the location actions against Robolectric's settings and services: turning GPS on writes
 * the high-accuracy location mode, the settings action starts the location source settings screen,
 * the sunrise found for a given noon falls in a fixed window, setting a location reaches the GPS
 * test provider through a location service the test publishes, and a latitude that is not a number
 * fails with a message naming it.
 */
package com.fenvolia.taskerm.action.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationActionsTest extends TaskHarness {
    @Test
    public void gpsTurnsLocationOn() throws InterruptedException {
        // Location starts off, so the assertion shows the action changed the mode rather than
        // finding it already set.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        TaskerAction gps = new TaskerAction(905);
        gps.setValues(true);
        assertTrue(run(gps));
        assertEquals(Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, Settings.Secure.getInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, -1));
    }

    @Test
    public void locationSettingsOpensTheScreen() throws InterruptedException {
        assertTrue(run(new TaskerAction(1618)));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Shadows.shadowOf(app).getNextStartedActivity().getAction());
    }

    /** At the equator on the prime meridian the sun rises near 05:45 UTC in mid-November. */
    @Test
    public void getSunriseSunsetGivesTheSunriseOfTheDay() throws InterruptedException {
        long noon = 1699963200L; // 2023-11-14 12:00 UTC
        TaskerAction sun = new TaskerAction(1264);
        // Latitude, longitude and the time, all as strings; the time is in epoch seconds.
        sun.setValues("0", "0", String.valueOf(noon));
        // The second action copies the action's %ss_sunrise into %Sunrise so the test can read it.
        assertTrue(run(sun, variableSet("%Sunrise", "%ss_sunrise")));
        long sunrise = Long.parseLong(variable("%Sunrise"));
        // The window runs from seven to six hours before noon, 05:00 to 06:00 UTC; a sunrise at
        // 05:45 lies 6.25 hours before noon and passes, and the failure message shows the value
        // found.
        assertTrue(String.valueOf(sunrise), sunrise > noon - 7 * 3600 && sunrise < noon - 6 * 3600);
    }

    /** Robolectric's location service keeps no test providers: the one published here takes the GPS test provider's location. */
    @Test
    public void setLocationGivesTheGpsTestProviderTheCoordinates() throws InterruptedException {
        List<Location> set = new ArrayList<>();
        publishService("location", ILocationManager.class, new ILocationManager.Default() {
            @Override
            public void setTestProviderLocation(String provider, Location location, String packageName, String attributionTag) {
                // Only calls for the GPS provider are kept, so the first entry of set is the
                // location given to that provider.
                if (LocationManager.GPS_PROVIDER.equals(provider)) set.add(location);
            }
        });
        assertTrue(run(action(1617, "52.52", "13.405")));
        // A delta of 0 demands that the string "52.52" parse to exactly this double.
        assertEquals(52.52, set.get(0).getLatitude(), 0);
        assertEquals(13.405, set.get(0).getLongitude(), 0);
    }

    @Test
    public void setLocationWithABadLatitudeFails() throws InterruptedException {
        TaskerAction set = new TaskerAction(1617);
        // "north" cannot be parsed as a number, and the error quotes the input as given.
        set.setValues("north", "13.405");
        assertEquals("Invalid latitude: north", errmsgOf(set));
    }
}
