/*
 * Exercises sharing a task to a DataShareServer started by the test and then importing it back
 * through the link the app produces, plus the error shown for a share that is not there. Before
 * each test the server is started, and the app is pointed at its port through the test-server
 * preferences. The disclaimer is also accepted and the user signed in. After each test the server
 * is closed. Every step goes through ImportDriver, which waits for the dialog it names, answers it
 * and idles the main looper.
 */
package com.fenvolia.taskerm.datashare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.fenvolia.taskerm.datashare.export.ShareDataConfig;
import com.fenvolia.taskerm.datashare.import_.ActivityImportTaskerDataFromUri;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.signin.SignInHelper;

import datashareserver.DataShareServer;

import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.Main;
import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Sharing through the data share server's stand-in, which the test starts on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DataShareTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own driver and controller
     * list.
     */
    private final ImportDriver driver = new ImportDriver();
    private DataShareServer server;

    @Before
    public void startTheServer() throws Exception {
        server = new DataShareServer(0);
        // The two preferences send the app's share requests to the port that this server reports.
        DialogRunner.getPreferencesSettings(driver.app).edit().putBoolean("PREF_IS_USING_TEST_SERVER", true).putInt("PREF_TEST_SERVER_PORT", server.getPort()).commit();
        TaskerUtil.setAcceptedDisclaimer(driver.app, true);
        SignInHelper.signInSilently(driver.app).blockingGet();
    }

    @After
    public void stopTheServer() {
        server.close();
    }

    @Test
    public void exportGivesALinkThatImportsTheTaskBack() {
        ActiveTaskerData data = ProjectData.getInstance(driver.app);
        data.addProject(new Project("Home"));
        Task task = ImportScreensTest.task("Backup Photos");
        data.addTask(task, data.getProjectIndex("Home"));
        data.save(driver.app);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // shareItem starts ShareDataConfig for a result; the test waits for that request and
        // builds the config activity from its intent by hand.
        main.shareItem(task);
        ShadowActivity shadow = shadowOf(main);
        driver.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent configIntent = shadow.getNextStartedActivityForResult().intent;
        Activity config = Robolectric.buildActivity(ShareDataConfig.class, configIntent).setup().get();
        // The config asks in turn for a description, tags and public sharing. Each click waits for
        // its dialog, and the tags typed here are what the server request is later checked for.
        driver.click(driver.app.getString(R.string.dt_share_description), DialogInterface.BUTTON_POSITIVE);
        ((EditText) shadowOf(driver.dialog(driver.app.getString(R.string.dt_share_tags))).getView()).setText("photos, backup");
        driver.click(driver.app.getString(R.string.dt_share_tags), DialogInterface.BUTTON_POSITIVE);
        driver.click(driver.app.getString(R.string.dc_share_publicly), DialogInterface.BUTTON_POSITIVE);
        // The config must finish before its result code and intent can be read.
        driver.waitFor(config::isFinishing);
        // Hands the config's result back to Main as the system would, which lets the share go on
        // to the success dialog.
        shadow.receiveResult(configIntent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
        driver.click(driver.app.getString(R.string.dc_data_successfully_shared, "Task", "Backup Photos"), DialogInterface.BUTTON_NEGATIVE);

        // The server keys shares by its user and then type:name.
        DataShareServer.Share share = server.shares.get(DataShareServer.USER + "/Task:Backup Photos");
        assertNotNull(share);
        assertTrue(share.request.toString(), share.request.toString().contains("photos"));
        ClipboardManager clipboard = driver.app.getSystemService(ClipboardManager.class);
        // The link is read only after something has been put on the clipboard.
        driver.waitFor(() -> clipboard.getPrimaryClip() != null);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();

        // as on another device: the task isn't there until the link brings it
        data.deleteTask(task.getId());
        Activity screen = ImportScreensTest.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), ActivityImportTaskerDataFromUri.class);
        driver.click(driver.app.getString(R.string.dc_sure_import, "Task", "Backup Photos"), DialogInterface.BUTTON_POSITIVE);
        // The imported task goes into the Home project stored above.
        driver.pick(driver.app.getString(R.string.import_to_project), "Home");
        // Yes to running the task right away, so an ExecuteService start is expected at the end.
        driver.click(driver.app.getString(R.string.dc_import_task_run_right_away, "Backup Photos"), DialogInterface.BUTTON_POSITIVE);
        driver.waitFor(screen::isFinishing);
        Task imported = ProjectData.getInstance(driver.app).getTaskByName("Backup Photos");
        assertNotNull(imported);
        // The import must have fetched the share from the server exactly once.
        assertEquals(1, share.downloads);
        Intent run = shadowOf(driver.app).getNextStartedService();
        assertEquals(ExecuteService.class.getName(), run.getComponent().getClassName());
    }

    @Test
    public void shareThatIsNotThereGivesTheServersError() {
        // A link to a share id that the server does not hold; the screen must show the server's
        // not-found text.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shared.example/?user=shared&id=Task%3ANothing"));
        Activity screen = ImportScreensTest.open(view, ActivityImportTaskerDataFromUri.class);
        driver.dialog("Share Task:Nothing of user shared not found");
        // The error dialog is dismissed through its positive button, after which the screen must
        // finish with nothing stored.
        driver.click(driver.app.getString(R.string.word_error), DialogInterface.BUTTON_POSITIVE);
        driver.waitFor(screen::isFinishing);
        assertNull(ProjectData.getInstance(driver.app).getTaskByName("Nothing"));
    }
}
