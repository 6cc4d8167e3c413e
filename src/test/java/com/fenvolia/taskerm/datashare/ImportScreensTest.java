/*
 * Exercises the import paths that begin at Main's menu or at view intents. These cover a task or a
 * profile from an XML file, a shared link's preview and import, and a project import refused
 * because one of its scene names is taken. Before each test a Home project is stored and the
 * disclaimer accepted, so every import can target Home. open first checks that the package manager
 * offers the expected activity for the intent and only then builds it. importsTheTask and
 * importsProfileWith answer the import dialogs through ImportDriver and then read the result back
 * from ProjectData.
 */
package com.fenvolia.taskerm.datashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvolia.oldtaskercompat.imports.activity.ActivityImport;
import com.fenvolia.taskerm.datashare.import_.ActivityImportTaskerDataFromUri;
import com.fenvolia.taskerm.datashare.import_.ActivityImportTaskerDataFromXml;
import com.fenvolia.taskerm.datashare.import_.ActivityPreviewTaskerDataFromUri;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.profile.ProfileVariableType;
import com.fenvolia.taskerm.signin.SignInHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.Main;
import net.ixletro.android.taskerm.PackedObject;
import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Scene;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerData;
import net.ixletro.android.taskerm.TaskerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Main's menu and the import screens, reached through the intents that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class ImportScreensTest {
    private final ImportDriver driver = new ImportDriver();
    @Before
    public void storeAProject() {
        ActiveTaskerData data = ProjectData.getInstance(driver.app);
        data.addProject(new Project("Home"));
        data.save(driver.app);
        TaskerUtil.setAcceptedDisclaimer(driver.app, true);
    }

    /**
     * A new task that has only its name set; DataShareTest uses it as well.
     */
    static Task task(String name) {
        Task task = ProjectData.createTask();
        task.setName(name);
        return task;
    }

    /** The activity, one of those that the system offers for the intent, created with it. */
    static Activity open(Intent intent, Class<? extends Activity> expected) {
        StringBuilder offered = new StringBuilder();
        // Collects the class name of every activity that resolves the intent, each one followed by
        // a space.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) offered.append(info.activityInfo.name).append(' ');
        // The trailing space keeps a class name from matching a longer name that begins with it;
        // the collected names serve as the failure message.
        assertTrue(offered.toString(), offered.toString().contains(expected.getName() + " "));
        // The intent is copied before the class is set, so the caller's intent stays implicit and
        // can be opened again.
        return Robolectric.buildActivity(expected, new Intent(intent).setClassName(RuntimeEnvironment.getApplication(), expected.getName())).setup().get();
    }

    /** Answers the import's questions: yes, into Home, don't run it now; then the task is in the data store. */
    private void importsTheTask(Activity screen, String name) {
        driver.click(driver.app.getString(R.string.dc_sure_import, "Task", name), DialogInterface.BUTTON_POSITIVE);
        driver.pick(driver.app.getString(R.string.import_to_project), "Home");
        driver.click(driver.app.getString(R.string.dc_import_task_run_right_away, name), DialogInterface.BUTTON_NEGATIVE);
        driver.waitFor(screen::isFinishing);
        ActiveTaskerData stored = ProjectData.getInstance(driver.app);
        Task imported = stored.getTaskByName(name);
        assertNotNull(imported);
        // The task must also be listed among Home's task ids, not merely stored.
        assertTrue(stored.getProjectByName("Home").getTaskIDs().contains(imported.getId()));
    }

    @Test
    public void menuImportOpensTheImportScreen() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Opens Main's popup menu, whose Import item is then found by its title and passed to the
        // popup's click listener directly.
        main.findViewById(R.id.main_menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(driver.app.getString(R.string.main_menu_import))) item = popup.getMenu().getItem(i);
        }
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        // The Import item must start ActivityImport for a result.
        assertEquals(ActivityImport.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void xmlFileOpenedWithTheAppImportsItsTask() throws Exception {
        importsTheTask(open(viewOfXmlFileWithTask("Backup Photos"), ActivityImportTaskerDataFromXml.class), "Backup Photos");
    }

    /** A view intent for an XML data file that holds one task of the given name. */
    private Intent viewOfXmlFileWithTask(String name) throws Exception {
        // A TaskerData object whose tasks list holds the one task. Its XML is written to a file in
        // the app's files directory.
        PackedObject shared = new PackedObject("TaskerData", 1);
        shared.putList("tasks", Collections.singletonList(task(name)), 1);
        File file = new File(driver.app.getFilesDir(), "backup.xml");
        Files.write(file.toPath(), shared.serialize(0).getBytes(StandardCharsets.UTF_8));
        // A file Uri with type text/xml, which open requires to resolve to
        // ActivityImportTaskerDataFromXml.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/xml");
    }

    @Test
    public void backingOutOfTheImportQuestionImportsNothing() throws Exception {
        open(viewOfXmlFileWithTask("Backup Photos"), ActivityImportTaskerDataFromXml.class);
        // Cancelling the confirmation, rather than pressing a button, must end in a User cancelled
        // message.
        driver.dialog(driver.app.getString(R.string.dc_sure_import, "Task", "Backup Photos")).cancel();
        driver.dialog("User cancelled");
        // Nothing may be stored after the cancel.
        assertNull(ProjectData.getInstance(driver.app).getTaskByName("Backup Photos"));
    }

    /** Imports the profile Night Mode with one variable to ask for; answer asks it as the user would; then the stored variable. */
    private ProfileVariable importsProfileWith(ProfileVariable variable, Runnable answer) throws Exception {
        ProjectScene profile = new ProjectScene(500);
        profile.setName("Night Mode");
        // The profile carries just the one variable, so get(0) at the end reads its stored form.
        profile.setProfileVariables(new ProfileVariableList(Collections.singletonList(variable)));
        PackedObject shared = new PackedObject("TaskerData", 1);
        shared.putList("profiles", Collections.singletonList(profile), 1);
        File file = new File(driver.app.getFilesDir(), "profile.xml");
        Files.write(file.toPath(), shared.serialize(0).getBytes(StandardCharsets.UTF_8));
        Activity screen = open(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/xml"), ActivityImportTaskerDataFromXml.class);

        driver.click(driver.app.getString(R.string.dc_sure_import, "Profile", "Night Mode"), DialogInterface.BUTTON_POSITIVE);
        driver.pick(driver.app.getString(R.string.import_to_project), "Home");
        // answer runs after the project is picked and before the run-right-away question, because
        // the variable is asked for in between.
        answer.run();
        driver.click(driver.app.getString(R.string.dc_import_profile_run_right_away, "Night Mode"), DialogInterface.BUTTON_NEGATIVE);
        driver.waitFor(screen::isFinishing);
        return ProjectData.getInstance(driver.app).getProfileByName("Night Mode").getProfileVariables().get(0);
    }

    @Test
    public void importedProfileAsksForItsVariable() throws Exception {
        // The text variable's dialog is found by its prompt Where you live, and Lisbon is typed
        // into it and confirmed.
        ProfileVariable stored = importsProfileWith(new ProfileVariable("profile", 500, "%city", "City", null,
                "Where you live", ProfileVariableType.Text.getTypeId(), false, true, null, false, false), () -> driver.type("Where you live", "Lisbon"));
        // toString gives name=value, and isSet confirms that a value was stored.
        assertEquals("%city=Lisbon", stored.toString());
        assertTrue(stored.isSet());
    }

    /** A Wifi SSID variable is picked from the networks that a fresh scan finds (Robolectric's Wi-Fi reports the scan). */
    @Test
    public void wifiVariableIsPickedFromAScan() throws Exception {
        // A single scan result with SSID Garden is set as what the Wi-Fi manager reports.
        ScanResult network = new ScanResult();
        network.SSID = "Garden";
        network.BSSID = "02:00:00:00:00:01";
        shadowOf(driver.app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(network));
        ProfileVariable stored = importsProfileWith(new ProfileVariable("profile", 500, "%home_wifi", "Home Wifi", null,
                "Your network", ProfileVariableType.WifiSSID.getTypeId(), false, true, null, false, false),
                () -> {
                    // The variable's dialog, found by its label Home Wifi, is confirmed first; the
                    // network picker comes after it, and Garden is picked there.
                    driver.click("Home Wifi", DialogInterface.BUTTON_POSITIVE);
                    driver.pick(driver.app.getString(R.string.dlg_pick_wifi_network), "Garden");
                });
        // The SSID picked from the scan becomes the variable's value.
        assertEquals("%home_wifi=Garden", stored.toString());
    }

    // A shared project with a scene of the same name as one of the user's: nothing is imported, and the user's scene stays.
    @Test
    public void projectWithASceneWhoseNameIsTakenIsNotImported() {
        ActiveTaskerData stored = ProjectData.getInstance(driver.app);
        Scene mine = new Scene("Menu");
        stored.addScene(mine, 0);
        // A separate data set with a new empty project at index 0 is the source of the import.
        TaskerData other = ProjectData.getNewWithEmptyProject(driver.app);
        other.addScene(new Scene("Menu"), 0);
        other.addTask(task("Open Menu"), 0);
        // Importing the other project through its data URI must report an error, because the name
        // Menu is already a stored scene.
        assertTrue(stored.importFromUrl(driver.app, other.getDataUri(other.getProject(0)), 0).hasError());
        // assertSame checks for the very same object, so the user's scene was not replaced by an
        // equal one.
        assertSame(mine, stored.getSceneByName("Menu"));
        // The project's task is refused along with the scene, so nothing is partly imported.
        assertNull(stored.getTaskByName("Open Menu"));
    }

    @Test
    public void sharedLinkPreviewsAndImports() {
        SignInHelper.signInSilently(driver.app).blockingGet();
        TaskerData other = ProjectData.getNewWithEmptyProject(driver.app);
        Task task = task("Water Plants");
        other.addTask(task, 0);
        // The same view intent is opened twice below, which works because open copies it before
        // setting a class.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(other.getDataUri(task)));

        Activity preview = open(view, ActivityPreviewTaskerDataFromUri.class);
        TextView text = preview.findViewById(R.id.text_preview);
        // The preview text is polled until it names the task.
        driver.waitFor(() -> text.getText().toString().contains("Water Plants"));
        // Previewing alone must not store the task.
        assertEquals(null, ProjectData.getInstance(driver.app).getTaskByName("Water Plants"));

        importsTheTask(open(view, ActivityImportTaskerDataFromUri.class), "Water Plants");
    }
}
