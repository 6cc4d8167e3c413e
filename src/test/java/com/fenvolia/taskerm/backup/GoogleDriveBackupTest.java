/*
 * Exercises Google Drive backup and restore end to end under Robolectric. Each test opens a
 * DriveServer, writes the address it reports into the googleDriveAddress preference before any
 * Drive call, and closes the server when the test ends. The first test goes through the Settings
 * checkbox, confirms the dialogs that follow, and then hands the scheduled job to the job service
 * itself. The other two tests call the backup and restore entry points directly and answer the
 * restore's picker. Every wait is a bounded poll of up to 300 rounds of 50 ms that idles the main
 * looper, so work posted to it can run.
 */
package com.fenvolia.taskerm.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.PersistableBundle;
import android.widget.CheckBox;

import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.genericaction.ServiceGenericActionJobs;
import com.fenvolia.taskerm.signin.SignInHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import googleapis.DriveServer;

import io.reactivex.observers.TestObserver;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Optional;

import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;
import net.ixletro.android.taskerm.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Drive backups through their real callers, against the Drive replacement (stubs/googleapis). */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveBackupTest {
    /**
     * The Robolectric application; ProjectData, the preferences and the system services are all
     * reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // The daily backups, ticked on the Settings screen: after the sign-in's notes the job is scheduled for a charging device on an unmetered network; when the system runs it, today's backup goes up.
    @Test
    public void dailyJobUploadsTodaysBackup() throws Exception {
        try (DriveServer drive = new DriveServer(0)) {
            // The preference is committed before anything talks to Drive, so every later request
            // goes to this test's server.
            DialogRunner.getPreferencesSettings(app).edit().putString("googleDriveAddress", drive.address()).commit();
            // Blocks until the silent sign-in has finished, before the settings screen exists.
            SignInHelper.signInSilently(app).blockingGet();
            // The uploaded backup is later searched for this project name.
            ProjectData.getInstance(app).addProject(new Project("Garden"));
            // The settings screen is built through its full lifecycle, and its Drive backup
            // checkbox is then ticked; the dialogs and the job it leads to come later, so the loop
            // below waits for them.
            Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
            ((CheckBox) settings.findViewById(R.id.settings_drive_backup_checkbox)).performClick();
            JobScheduler scheduler = app.getSystemService(JobScheduler.class);
            // Dialogs already confirmed; a dialog stays the latest one across several rounds, and
            // this set keeps it from being clicked more than once.
            Set<Dialog> answered = new HashSet<>();
            // Runs for at most 300 × 50 ms = 15 s and stops only when two distinct dialogs have
            // been confirmed and a job is pending.
            for (int i = 0; i < 300 && (answered.size() < 2 || scheduler.getAllPendingJobs().isEmpty()); i++, Thread.sleep(50)) {
                ShadowLooper.idleMainLooper();
                AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                // A dismissed or absent latest dialog gives null, so nothing is clicked in that
                // round.
                android.widget.Button ok = shown == null || !shown.isShowing() ? null : shown.getButton(AlertDialog.BUTTON_POSITIVE);
                // The button must be visible, and add returns false for a dialog already answered,
                // so each dialog is confirmed once.
                if (ok != null && ok.getVisibility() == android.view.View.VISIBLE && answered.add(shown)) ok.performClick();
            }
            // The first pending job is taken as the backup job; get(0) throws if the loop ran out
            // without one.
            JobInfo job = scheduler.getAllPendingJobs().get(0);
            assertTrue(job.isRequireCharging());
            assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
            // Sign-in must have stored the test account as the Drive account.
            assertEquals(GoogleSignIn.ACCOUNT, Settings.getGoogleDriveAccount(app));

            // The test plays the system's part: it creates the job service and starts the pending
            // job with parameters built from its JobInfo.
            ServiceGenericActionJobs service = Robolectric.buildService(ServiceGenericActionJobs.class).create().get();
            // Under the JobService contract, true means the work goes on after onStartJob returns,
            // so the upload is polled for below.
            assertTrue(service.onStartJob(parameters(job)));
            // The expected file name is today's local date in the yyyy-MM-dd pattern followed by
            // .xml.
            String name = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".xml";
            Optional<DriveServer.DriveFile> backup = Optional.empty();
            // Waits up to 15 s for a file of that name; a listed file whose content is still null
            // is not accepted.
            for (int i = 0; i < 300 && !backup.isPresent(); i++, Thread.sleep(50)) {
                backup = drive.files().stream().filter(f -> name.equals(f.name) && f.content != null).findFirst();
            }
            // get() throws if the wait timed out; otherwise the UTF-8 content must name the
            // project.
            assertTrue(new String(backup.get().content, StandardCharsets.UTF_8).contains("Garden"));
        }
    }

    // Back up directly, remove the project, then restore: the one device folder is taken, the backup is picked from the list and its project and task are back in the data store.
    @Test
    public void restoreLoadsThePickedBackupIntoTheDataStore() throws Exception {
        try (DriveServer drive = new DriveServer(0)) {
            DialogRunner.getPreferencesSettings(app).edit().putString("googleDriveAddress", drive.address()).commit();
            // A project with one task is stored, so the restore can be shown to bring both of them
            // back.
            ProjectData.getInstance(app).addProject(new Project("Orchard"));
            Task prune = ProjectData.createTask();
            prune.setName("Prune");
            // The task is added to the project at the index where Orchard is stored.
            ProjectData.getInstance(app).addTask(prune, ProjectData.getInstance(app).getProjectIndex("Orchard"));
            // Uploads data.xml for the test account without the job; blockingGet waits for the
            // upload, and its result must report success.
            assertTrue(GenericActionBackupToGoogleDrive.backupToGoogleDriveDirect(app, "data.xml", GoogleSignIn.ACCOUNT, false).blockingGet().isSuccess());
            // After the project is deleted, its presence at the end can only come from the
            // restore.
            assertTrue(ProjectData.getInstance(app).deleteProject(app.getPackageManager(), "Orchard", true));
            // The Drive account is set in the settings, because restoreFromGoogleDrive is given
            // only the activity.
            Settings.setDriveAccount(app, GoogleSignIn.ACCOUNT);
            android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            // test() subscribes at once and records each emitted result, so the restore runs while
            // the loop below looks for its picker.
            TestObserver<com.fenvolia.taskerm.util.TaskResult<? extends String, ?>> caller = GenericActionBackupToGoogleDrive.restoreFromGoogleDrive(activity).test();
            android.widget.ListView backups = null;
            // Polls until the latest showing dialog holds a ListView with rows, which is the
            // backup picker.
            for (int i = 0; i < 300 && backups == null; i++, Thread.sleep(50)) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                android.app.AlertDialog shown = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
                if (shown != null && shown.isShowing()) backups = find(shown.getWindow().getDecorView());
            }
            // Picks the first row, which is the backup uploaded above.
            backups.performItemClick(null, 0, 0);
            // Idles the looper for up to 15 s until the restore emits; values().get(0) below fails
            // if nothing came.
            for (int i = 0; i < 300 && caller.valueCount() == 0; i++, Thread.sleep(50)) org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // The emitted data must mention Orchard, and the store checks confirm that both the
            // project and its task are back.
            assertTrue(caller.values().get(0).getData().contains("Orchard"));
            assertNotNull(ProjectData.getInstance(app).getProjectByName("Orchard"));
            assertNotNull(ProjectData.getInstance(app).getTaskByName("Prune"));
        }
    }

    // With no backups on Drive the restore says so and the data store stays as it was.
    @Test
    public void restoreWithNoBackupsLeavesTheDataStore() throws Exception {
        try (DriveServer drive = new DriveServer(0)) {
            DialogRunner.getPreferencesSettings(app).edit().putString("googleDriveAddress", drive.address()).commit();
            // The account is set, but nothing is uploaded, so the server has no backups to list.
            Settings.setDriveAccount(app, GoogleSignIn.ACCOUNT);
            ProjectData.getInstance(app).addProject(new Project("Meadow"));
            android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            TestObserver<com.fenvolia.taskerm.util.TaskResult<? extends String, ?>> caller = GenericActionBackupToGoogleDrive.restoreFromGoogleDrive(activity).test();
            // No dialog is answered here: the restore must emit without the user picking anything.
            for (int i = 0; i < 300 && caller.valueCount() == 0; i++, Thread.sleep(50)) org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertFalse(caller.values().get(0).isSuccess());
            assertEquals("No backups found on your Google Drive. Enable them in Preferences -> Misc", caller.values().get(0).getError().getErrorMessage());
            // The project added before the restore must still be stored.
            assertNotNull(ProjectData.getInstance(app).getProjectByName("Meadow"));
        }
    }

    /**
     * Depth-first search for the first ListView that has at least one row. An empty ListView is
     * passed over and the search goes on into its children. Null means no such list yet, which
     * keeps the caller polling.
     */
    private static android.widget.ListView find(android.view.View view) {
        if (view instanceof android.widget.ListView && ((android.widget.ListView) view).getCount() > 0) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The parameters the system hands a job service for the job (its id and extras). */
    private static JobParameters parameters(JobInfo job) throws Exception {
        // JobParameters constructors are not public API, so the constructor with the most
        // parameters is found by reflection.
        Constructor<?> widest = null;
        for (Constructor<?> each : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || each.getParameterCount() > widest.getParameterCount()) widest = each;
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        // Each argument is filled by its type: PersistableBundle gets the job's extras, int gets
        // the job id, boolean gets false and long gets 0; any other type is left null, and every
        // int parameter receives the id.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == PersistableBundle.class) args[i] = job.getExtras();
            else if (types[i] == int.class) args[i] = job.getId();
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == long.class) args[i] = 0L;
        }
        // setAccessible lets a constructor that is not public be called.
        widest.setAccessible(true);
        return (JobParameters) widest.newInstance(args);
    }
}
