/*
 * Runs app-level actions through the harness and checks their effects in preferences, project
 * data, variables, broadcasts and backup files. Most tests run several actions in one task and
 * assert on stored state afterwards; the goto test also depends on which later actions ran. The
 * Drive backup test points the app's settings at a local Drive server for the length of the test.
 * It then follows the uploaded files' parent links to check the folder they land in.
 */
package com.fenvolia.taskerm.action.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.ixletro.android.taskerm.PrefsConstants;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TaskerActionsTest extends TaskHarness {
    @Test
    public void appOnOffTurnsTheAppOff() throws InterruptedException {
        assertTrue(run(action(1412, false)));
        // The default of true in getBoolean makes a missing key fail the test, so the action must
        // actually write false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enabled", true));
    }

    @Test
    public void gotoJumpsToTheActionNumberAndRejectsOneOutsideTheTask() throws InterruptedException {
        // Action 1 jumps to action 3, skipping action 2: %Skipped stays unset while %Reached is
        // set.
        assertTrue(run(action(1413, 3), variableSet("%Skipped", "yes"), variableSet("%Reached", "yes")));
        assertNull(variable("%Skipped"));
        assertEquals("yes", variable("%Reached"));
        // A target beyond the actions in the task gives this error, with the number in the
        // message.
        assertEquals("No action number 9 in this task", errmsgOf(action(1413, 9)));
    }

    @Test
    public void projectAddsAndDeletesProjects() throws InterruptedException {
        // Adds Work and Home and then deletes Home; the assertions show first argument 0 adding
        // and 1 deleting.
        assertTrue(run(action(1414, 0, "Work"), action(1414, 0, "Home"), action(1414, 1, "Home")));
        ProjectData data = ProjectData.getInstance(app);
        assertNotNull(data.getProjectByName("Work"));
        assertNull(data.getProjectByName("Home"));
    }

    @Test
    public void appSettingStoresTheValueByItsKind() throws InterruptedException {
        // The value's form decides the stored type: "true" becomes a boolean, "15" an int and
        // "dark" a string.
        assertTrue(run(action(1415, "beep", "true"), action(1415, "delay", "15"), action(1415, "theme", "dark")));
        SharedPreferences prefs = app.getSharedPreferences(PrefsConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("beep", false));
        // Reading delay with getInt would throw if it had been stored as a string, so this also
        // checks the type.
        assertEquals(15, prefs.getInt("delay", 0));
        assertEquals("dark", prefs.getString("theme", null));
    }

    @Test
    public void globalVariableCapitalisesTheName() throws InterruptedException {
        // %count is stored as %Count, with the first letter after % uppercased.
        assertTrue(run(action(1416, "%count", "3")));
        assertEquals("3", variable("%Count"));
    }

    @Test
    public void sendIntentToAppBroadcastsToTheAppOnly() throws InterruptedException {
        // The third argument holds newline-separated key:value pairs, here who=me and what=ping.
        assertTrue(run(action(1417, "com.example.PING", "http://example.com/x", "who:me\nwhat:ping")));
        Intent sent = null;
        for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("com.example.PING".equals(intent.getAction())) sent = intent;
        }
        assertNotNull(sent);
        // The package set on the intent limits delivery to this app.
        assertEquals(app.getPackageName(), sent.getPackage());
        assertEquals("http://example.com/x", sent.getDataString());
        assertEquals("me", sent.getStringExtra("who"));
        assertEquals("ping", sent.getStringExtra("what"));
    }

    @Test
    public void backUpDataWritesTheDataToTheFile() throws Exception {
        File file = new File(app.getFilesDir(), "backups/data.xml");
        // The backups folder doesn't exist yet, so the action has to create the parent folders
        // before writing.
        assertTrue(run(action(1418, file.getAbsolutePath())));
        String backup = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file text is passed as the assertion message, so a failure shows what was written.
        assertTrue(backup, backup.contains("Test"));
    }

    // With an account, the backup also goes to Drive (the replacement in stubs/googleapis): Tasker/data/backups/<device>/.
    @Test
    public void backUpDataUploadsTheDataToDrive() throws Exception {
        // DriveServer is AutoCloseable, so try-with-resources closes it when the test ends, even
        // on failure.
        try (googleapis.DriveServer drive = new googleapis.DriveServer(0)) {
            // commit writes the address synchronously before the run, so the action's uploads go
            // to this server.
            com.fenvolia.taskerm.dialog.DialogRunner.getPreferencesSettings(app).edit().putString("googleDriveAddress", drive.address()).commit();
            File file = new File(app.getFilesDir(), "data.xml");
            // With the signed-in account as an extra argument, the action uploads as well as
            // writing the local file.
            assertTrue(run(action(1418, file.getAbsolutePath(), com.google.android.gms.auth.api.signin.GoogleSignIn.ACCOUNT, false)));
            // Files are indexed by id so that parent ids can be followed up the tree.
            java.util.Map<String, googleapis.DriveServer.DriveFile> byId = new java.util.HashMap<>();
            for (googleapis.DriveServer.DriveFile each : drive.files()) byId.put(each.id, each);
            googleapis.DriveServer.DriveFile backup = drive.files().stream().filter(f -> f.name.equals("data.xml")).findFirst().get();
            assertTrue(new String(backup.content, StandardCharsets.UTF_8).contains("Test"));
            // The backup's parent is the device folder. Its parent must be named backups, and that
            // folder's parent must be named data.
            googleapis.DriveServer.DriveFile backups = byId.get(byId.get(backup.parents.get(0)).parents.get(0));
            assertEquals("backups", backups.name);
            assertEquals("data", byId.get(backups.parents.get(0)).name);
        }
    }
}
