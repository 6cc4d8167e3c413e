/*
 * Reaches the settings screen through the Settings row of the main menu's list, changes rows, then
 * runs the screen through pause, stop and destroy before reading the preferences back through
 * AppSettingsKt, so saving must be done by then. The second test checks that non-numeric text in a
 * number row stores the default over an earlier value.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolia.oldtaskercompat.main.menu.ActivityMainMenu;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.settings.AppSettingsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screen, opened from the main menu: each row changes the preference that the code reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps Settings in the main menu and opens the screen that it starts. */
    private ActivityController<Settings> openSettings() {
        ActivityMainMenu menu = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
        ListView list = TaskHarness.find(menu.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // There is no break, so every row whose item equals the label is clicked, with its
            // position passed as the id too.
            if (app.getString(R.string.main_menu_settings).equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        // getNextStartedActivity hands back the oldest started intent not yet taken, so the menu
        // must start nothing else before Settings.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Settings.class, started).setup();
    }

    @Test
    public void rowsChangeThePreferencesTheCodeReads() {
        ActivityController<Settings> settings = openSettings();
        CheckBox newEditor = settings.get().findViewById(R.id.settings_new_task_editor_checkbox);
        EditText adbPort = settings.get().findViewById(R.id.adb_wifi_port_edit);
        assertEquals("5555", adbPort.getText().toString());
        // A click toggles the box, so the assertion below expects it to start unchecked.
        newEditor.performClick();
        adbPort.setText("6000");
        settings.pause().stop().destroy();
        assertTrue(AppSettingsKt.useNewMacroEditor(app));
        assertEquals(6000, AppSettingsKt.getAdbWifiPort(app));
    }

    // A number row holding text that isn't a whole number saves its default.
    @Test
    public void numberRowWithTextSavesTheDefault() {
        // Storing 25 first shows that the row writes its default rather than leaving the earlier
        // value.
        DialogRunner.getPreferencesSettings(app).edit().putInt("cmdTs", 25).commit();
        ActivityController<Settings> settings = openSettings();
        ((EditText) settings.get().findViewById(R.id.settings_cmd_ts_edit)).setText("abc");
        settings.pause().stop().destroy();
        assertEquals(17, AppSettingsKt.getCmdTs(app));
    }
}
