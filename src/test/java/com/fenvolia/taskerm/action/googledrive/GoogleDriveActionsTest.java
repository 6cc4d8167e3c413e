/*
 * Runs the Drive actions in tasks against a local DriveServer. The server is started before each
 * test and closed after it, so no files carry over from one test to the next. Tests then inspect
 * what the server holds (name, content, mime type, parents, permissions, trashed flag) and the
 * task variables the actions set, copied into plain variables with variableSet. Upload is 321,
 * download 324, list 325, delete 326 and create 327, going by the test names.
 */
package com.fenvolia.taskerm.action.googledrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fenvolia.taskerm.dialog.DialogRunner;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import googleapis.DriveServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.ixletro.android.taskerm.TaskHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Drive actions from a task, against the Drive replacement (stubs/googleapis) that the "googleDriveAddress" setting points at. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveActionsTest extends TaskHarness {
    private static final String ACCOUNT = GoogleSignIn.ACCOUNT;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set in startDrive and closed in stopDrive.
     */
    private DriveServer drive;

    @Before
    public void startDrive() throws Exception {
        // Port 0 takes a free port; address() gives the URL to store.
        drive = new DriveServer(0);
        // commit writes the setting at once, so it is already stored when the test's task reads
        // it.
        DialogRunner.getPreferencesSettings(app).edit().putString("googleDriveAddress", drive.address()).commit();
    }

    @After
    public void stopDrive() {
        drive.close();
    }

    private DriveServer.DriveFile named(String name) {
        // Matches names exactly across every file the server returns; trashed files are among
        // them, as the delete test shows.
        List<DriveServer.DriveFile> found = drive.files().stream().filter(f -> name.equals(f.name)).collect(Collectors.toList());
        // The failure message lists each name|mimeType on the server; a duplicate name fails just
        // as a missing one does.
        assertEquals(name + " in " + drive.files().stream().map(f -> f.name + "|" + f.mimeType).collect(Collectors.toList()), 1, found.size());
        return found.get(0);
    }

    private static String text(DriveServer.DriveFile file) {
        return new String(file.content, StandardCharsets.UTF_8);
    }

    @Test
    public void uploadPutsTheFileInTheFolderAndSharesItPublicly() throws Exception {
        File report = folder.newFile("report.txt");
        Files.write(report.toPath(), "weekly numbers".getBytes(StandardCharsets.UTF_8));
        // The eighth argument is true here and false in the other uploads, giving the
        // reader/anyone permission checked below; %gd_id and %gd_web_url are copied out.
        assertTrue(run(action(321, "", ACCOUNT, report.getPath(), null, "Reports", null, false, true, null),
                variableSet("%Id", "%gd_id"), variableSet("%Url", "%gd_web_url")));
        DriveServer.DriveFile uploaded = named("report.txt");
        assertEquals("weekly numbers", text(uploaded));
        // The folder named in the action is created on Drive with the folder mime type.
        assertEquals(DriveServer.FOLDER, named("Reports").mimeType);
        assertEquals(List.of(named("Reports").id), uploaded.parents);
        assertEquals(List.of("reader/anyone"), uploaded.permissions);
        assertEquals(uploaded.id, variable("%Id"));
        // The web URL is the open link built from the uploaded file's id.
        assertEquals("https://drive.google.com/open?id=" + uploaded.id, variable("%Url"));
    }

    // Text uploaded twice under one name with overwrite: the second upload replaces the first's content (the v2 update).
    @Test
    public void uploadOverwritesTheTextOfAnExistingFile() throws Exception {
        // Here argument 2 is the text itself, argument 3 the file name, and argument 6 true asks
        // to overwrite.
        assertTrue(run(action(321, "", ACCOUNT, "first draft", "notes.txt", null, null, true, false, null),
                action(321, "", ACCOUNT, "final text", "notes.txt", null, null, true, false, null)));
        // named also requires that only one notes.txt exists, so the second upload updated the
        // file instead of adding another.
        assertEquals("final text", text(named("notes.txt")));
    }

    // A local folder: each file beneath it goes up, its sub-folders kept under the remote folder.
    @Test
    public void uploadOfAFolderKeepsItsSubFolders() throws Exception {
        File photos = folder.newFolder("photos");
        File trip = new File(photos, "trip");
        // Checked so that the test fails early if the sub-folder can't be made.
        assertTrue(trip.mkdir());
        Files.write(new File(photos, "a.jpg").toPath(), "A".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(trip, "b.jpg").toPath(), "B".getBytes(StandardCharsets.UTF_8));
        assertTrue(run(action(321, "", ACCOUNT, photos.getPath(), null, "Backup", null, false, false, null)));
        // The expected tree: Backup holds a.jpg and trip, and trip holds b.jpg.
        assertEquals(List.of(named("Backup").id), named("a.jpg").parents);
        assertEquals(List.of(named("trip").id), named("b.jpg").parents);
        assertEquals(List.of(named("Backup").id), named("trip").parents);
    }

    // A URL (served here on this machine) is fetched and what it serves goes up under the given name.
    @Test
    public void uploadOfAUrlStoresWhatItServes() throws Exception {
        // A loopback-only server on a free port; a backlog of 0 leaves it to the system default.
        com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/menu.txt", exchange -> {
            byte[] body = "soup of the day".getBytes(StandardCharsets.UTF_8);
            // The exact length is declared, so the client reads the whole body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        try {
            assertTrue(run(action(321, "", ACCOUNT, "http://127.0.0.1:" + web.getAddress().getPort() + "/menu.txt", "menu.txt", null, null, false, false, null)));
        } finally {
            // Stopped in finally so the port is freed even when the task fails; the content check
            // runs afterwards because the upload already sits on the Drive server.
            web.stop(0);
        }
        assertEquals("soup of the day", text(named("menu.txt")));
    }

    @Test
    public void createWritesTheTextIntoTheFolder() throws Exception {
        // Create takes the account, the file name, the folder, the text and an overwrite flag.
        assertTrue(run(action(327, ACCOUNT, "todo.txt", "Lists", "milk", false), variableSet("%Id", "%gd_file_id")));
        DriveServer.DriveFile created = named("todo.txt");
        assertEquals("milk", text(created));
        assertEquals(List.of(named("Lists").id), created.parents);
        assertEquals(created.id, variable("%Id"));
    }

    // Created again with overwrite: the text file's content is replaced, and it stays a file of that text, not a Google document.
    @Test
    public void createWithOverwriteReplacesTheTextOfTheFile() throws Exception {
        assertTrue(run(action(327, ACCOUNT, "todo.txt", "Lists", "milk", false), action(327, ACCOUNT, "todo.txt", "Lists", "eggs", true)));
        DriveServer.DriveFile replaced = named("todo.txt");
        assertEquals("eggs", text(replaced));
        // Overwriting must keep a plain text file instead of turning it into a Google document.
        assertNotEquals("application/vnd.google-apps.document", replaced.mimeType);
    }

    @Test
    public void listGivesTheFolderContents() throws Exception {
        // c.txt has no folder and so lies outside Lists; the first two listed names are the two
        // Lists files, and %gd_ids(1) is the first id.
        assertTrue(run(action(327, ACCOUNT, "a.txt", "Lists", "1", false), action(327, ACCOUNT, "b.txt", "Lists", "2", false),
                action(327, ACCOUNT, "c.txt", null, "3", false), action(325, ACCOUNT, "Lists"),
                variableSet("%Names", "%gd_names1/%gd_names2"), variableSet("%Id", "%gd_ids(1)")));
        assertEquals("a.txt/b.txt", variable("%Names"));
        assertEquals(named("a.txt").id, variable("%Id"));
    }

    @Test
    public void downloadByIdWritesTheFileIntoTheLocalFolder() throws Exception {
        File target = folder.newFolder("download");
        // "FileId" mode takes the id from %gd_file_id, set by the create before it; the local
        // folder comes last, and %gd_downloaded_files1 gives the path written.
        assertTrue(run(action(327, ACCOUNT, "todo.txt", null, "milk", false),
                action(324, "", ACCOUNT, "FileId", "%gd_file_id", null, null, target.getPath()), variableSet("%Path", "%gd_downloaded_files1")));
        File downloaded = new File(target, "todo.txt");
        assertEquals("milk", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        assertEquals(downloaded.getPath(), variable("%Path"));
    }

    @Test
    public void downloadOfAFolderMakesTheLocalFolderThatIsNotThereYet() throws Exception {
        // Not created beforehand; the download must make it.
        File target = new File(folder.getRoot(), "lists");
        assertTrue(run(action(327, ACCOUNT, "todo.txt", "Lists", "milk", false),
                action(324, "", ACCOUNT, "RemotePath", null, "Lists", null, target.getPath())));
        assertEquals("milk", new String(Files.readAllBytes(new File(target, "todo.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void deleteTrashesTheFileAtThePath() throws Exception {
        assertTrue(run(action(327, ACCOUNT, "todo.txt", "Lists", "milk", false), action(326, ACCOUNT, null, "Lists/todo.txt")));
        // The file is trashed rather than removed, so the server still lists it.
        assertTrue(named("todo.txt").trashed);
    }

    @Test
    public void aFileNotOnDriveGivesTheError() throws Exception {
        // The message quotes the path that matched nothing.
        assertEquals("missing.txt not found didn't have any results", errmsgOf(action(326, ACCOUNT, null, "missing.txt")));
    }
}
