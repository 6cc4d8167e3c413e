/*
 * Tests the bug-report notification's Drive button end to end against DriveServer, whose address
 * goes into the googleDriveAddress setting. showBugReport posts the report notification, its first
 * button is sent, and the activity it starts is built by hand. The test waits for the clipboard to
 * get the link and for the final dialog to show. It then checks that the server holds one
 * crashreport.txt with the exception message, shared as reader/user, and that the copied link
 * carries that file's id.
 */
package com.fenvolia.taskerm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;

import com.fenvolia.taskerm.dialog.DialogRunner;

import googleapis.DriveServer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bug-report notification's "send to Google Drive" button, against the Drive replacement (stubs/googleapis). */
@RunWith(RobolectricTestRunner.class)
public class DriveReportUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportButtonUploadsAndSharesTheReport() throws Exception {
        // try-with-resources closes the server when the test ends, also on failure.
        try (DriveServer drive = new DriveServer(0)) {
            // commit, unlike apply, writes the address synchronously, so it is stored before the
            // report code reads it.
            DialogRunner.getPreferencesSettings(app).edit().putString("googleDriveAddress", drive.address()).commit();
            ErrorReporter.showBugReport(new IllegalStateException("broken gear"), app, "while testing");
            List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            // The first posted notification that has any buttons is taken as the report.
            Notification report = posted.stream().filter(n -> n.actions != null && n.actions.length > 0).findFirst().get();
            // Sending the pending intent only records the started activity; the lines after it
            // build that activity so the upload runs.
            report.actions[0].actionIntent.send();
            Intent started = waitFor(() -> shadowOf(app).getNextStartedActivity());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> runner = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildActivity(runner, started).setup();
            // The link is copied last, once the report is uploaded and shared; then the dialog says so.
            ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
            waitFor(() -> clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip() : null);
            // The dialog may show after the clip is set, so it is waited for separately.
            AlertDialog done = waitFor(() -> {
                AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && latest.isShowing() ? latest : null;
            });
            // Only files named crashreport.txt are counted, so anything else uploaded does not
            // affect the check.
            List<DriveServer.DriveFile> reports = drive.files().stream().filter(f -> "crashreport.txt".equals(f.name)).collect(Collectors.toList());
            assertEquals(1, reports.size());
            assertTrue(new String(reports.get(0).content, StandardCharsets.UTF_8).contains("broken gear"));
            // The report must carry exactly one permission, reader/user.
            assertEquals(List.of("reader/user"), reports.get(0).permissions);
            // The copied link must be the open-by-id address built from the uploaded report's file
            // id.
            assertEquals("https://drive.google.com/open?id=" + reports.get(0).id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // The dialog's positive button is pressed inside the try block, so whatever it sets
            // off still finds the server open.
            done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    /**
     * Polls for up to 15 seconds, idling the main looper on each try; the 20 ms sleep sits in the
     * loop's update step. Unlike the sign-in test's copy, it passes an InterruptedException on to
     * the caller.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = value.get();
            if (got != null) return got;
        }
        throw new AssertionError("timed out");
    }
}
