/*
 * Stores one project holding two profiles, one with an event in the event slot and one with a
 * state in the first state slot, then starts Main and checks the text of each profile's row in the
 * entity list. Each row is found through Main's profile adapter by the profile object itself, so
 * the check holds whatever order the list uses.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Main on a fresh start. The configuration is this class's alone, so Robolectric gives it a sandbox of its own: no
 * other test has built the events and states in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.ixletro.android.taskerm.freshstart.profiles")
public class MainFreshStartTest extends MonitorHarness {
    @Test
    public void storedProfilesAreListedByTheirEventsAndStatesNames() {
        // The data is saved before Main is built, so both profiles are already in storage when the
        // activity is set up.
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        ProjectScene installed = new ProjectScene(0);
        installed.setContext(Profile.EVENT_SLOT, new Event(2090));
        data.addProfile(installed, 0);
        ProjectScene work = new ProjectScene(0);
        work.setContext(Profile.FIRST_STATE_SLOT, new State(194));
        data.addProfile(work, 0);
        data.save(app);

        Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
        ListView list = main.findViewById(R.id.main_entity_list);
        assertEquals("Profile: App Installed", label(list, main.getProfileAdapter().getPosition(installed)));
        assertEquals("Profile: Work Profile", label(list, main.getProfileAdapter().getPosition(work)));
    }

    /**
     * Asks the list's adapter for a new view of the row, passing no recycled view, and reads its
     * text; the cast expects every row's view to be a TextView.
     */
    private static String label(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
    }
}
