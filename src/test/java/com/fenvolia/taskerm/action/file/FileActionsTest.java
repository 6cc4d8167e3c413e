/*
 * Exercises file actions through a task against a JUnit temporary folder, then reads the result
 * back from disk. Each test builds a TaskerAction by numeric code and fills its arguments in order
 * with setValues. It then either runs the action and expects success, or asks errmsgOf for the
 * message the action fails with.
 */
package com.fenvolia.taskerm.action.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest extends TaskHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileOperationWritesTheText() throws Exception {
        File file = new File(folder.getRoot(), "note.txt");
        TaskerAction write = new TaskerAction(1261);
        // The first value picks the operation; with 1, the text given third ends up in the file at
        // the path given second.
        write.setValues(1, file.getPath(), "hello");
        assertTrue(run(write));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void copyFileCopiesIntoTheFolder() throws Exception {
        File from = folder.newFile("a.txt");
        Files.write(from.toPath(), "data".getBytes(StandardCharsets.UTF_8));
        File to = folder.newFolder("backup");
        TaskerAction copy = new TaskerAction(1262);
        copy.setValues(from.getPath(), to.getPath());
        assertTrue(run(copy));
        // Copying into a folder keeps the source's name, so the copy is read back as backup/a.txt.
        assertEquals("data", new String(Files.readAllBytes(new File(to, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void fileOperationOutOfRangeFails() throws InterruptedException {
        TaskerAction bad = new TaskerAction(1261);
        // Operation 9 is not one the action knows, so it stops with a message that names the
        // number.
        bad.setValues(9, new File(folder.getRoot(), "x").getPath());
        assertEquals("Unknown file operation 9", errmsgOf(bad));
    }
}
