/*
 * Tests AI image generation (1724) and web detection (1725) against a local ImageApiServer. Before
 * each run, the server's URL is written into the action's settings key, and the server is closed
 * once the task is done. Results are checked through the variables the actions set and the bytes
 * of the files they write.
 */
package com.fenvolia.taskerm.action.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvolia.taskerm.dialog.DialogRunner;

import net.ixletro.android.taskerm.TaskHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import googleapis.ImageApiServer;

@RunWith(RobolectricTestRunner.class)
public class ImageActionsTest extends TaskHarness {
    /**
     * The first four bytes of every PNG file.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    @Test
    public void generateAiImageWritesEachGeneratedImage() throws Exception {
        File dir = Files.createTempDirectory("images").toFile();
        try (ImageApiServer server = new ImageApiServer(0)) {
            DialogRunner.writeString(app, GenerateAiImageActionKt.IMAGE_GENERATION_URL_KEY, server.getUrl(), DialogRunner.getPreferencesSettings(app));
            // A count of 2 asks for two images; %aii_files2 holds the second file's path.
            assertTrue(run(action(1724, "Imagen3", "a red boat", 2, dir.getPath(), "AIzaTestKey"), variableSet("%Second", "%aii_files2")));
        }
        // Images are named imageN.png in the folder, with N counting from 1.
        File second = new File(dir, "image2.png");
        assertEquals(second.getAbsolutePath(), variable("%Second"));
        // Only the signature is compared, which shows that a PNG was written.
        assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(Files.readAllBytes(second.toPath()), 4));
    }

    @Test
    public void generateAiImageWithoutAPromptFails() throws InterruptedException {
        // The prompt argument is null.
        assertEquals("Must set a prompt", errmsgOf(action(1724, "Imagen3", null, 1, "/tmp/x.png", "AIzaTestKey")));
    }

    @Test
    public void webDetectionGivesTheBestGuessLabels() throws Exception {
        File image = File.createTempFile("photo", ".png");
        // Six bytes: the PNG signature and two more, which the server reports in its label.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2});
        try (ImageApiServer server = new ImageApiServer(0)) {
            DialogRunner.writeString(app, WebDetectionActionKt.IMAGE_RECOGNITION_URL_KEY, server.getUrl(), DialogRunner.getPreferencesSettings(app));
            assertTrue(run(action(1725, "WebDetection", "BestGuessLabels", image.getPath(), 5, null, "AIzaTestKey"), variableSet("%Label", "%wd_results1")));
        }
        assertEquals("png image of 6 bytes", variable("%Label"));
    }
}
