/*
 * Tests the Flash, Torch and Say WaveNet actions under Robolectric. Torch tests register a fake
 * camera with a flash on the shadow CameraManager. WaveNet tests start a local text-to-speech
 * server on a free port and store its address in the "textToSpeechAddress" setting before the task
 * runs. The whileRunning override lets the actions that wait on the platform finish inside a test:
 * a played clip completing, or a torch callback reporting the torch state.
 */
package com.fenvolia.taskerm.action.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashActionsTest extends TaskHarness {
    @Test
    public void flashShowsTheTextAsAToast() throws InterruptedException {
        TaskerAction flash = new TaskerAction(548);
        flash.setStringArg(0, "Hello %Who");
        flash.setBooleanArg(9, true);
        // The variable is set earlier in the same task, so the flash's %Who expands to "there".
        assertTrue(run(variableSet("%Who", "there"), flash));
        assertEquals("Hello there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashOverEverythingWithoutTheAccessibilityServiceFails() throws InterruptedException {
        TaskerAction flash = new TaskerAction(548);
        flash.setStringArg(0, "Hello");
        // Boolean argument 12 is the 'Show Over Everything' option named in the expected message;
        // no accessibility service runs here, so the action fails.
        flash.setBooleanArg(12, true);
        assertEquals("Accessibility Service not running - required to use the 'Show Over Everything' option", errmsgOf(flash));
    }

    /**
     * Registers camera "0" with FLASH_INFO_AVAILABLE true, the only camera, and returns the
     * manager so a test can read the torch mode back.
     */
    private CameraManager cameraWithAFlash() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        Shadows.shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        Shadows.shadowOf(cameras).addCamera("0", characteristics);
        return cameras;
    }

    @Test
    public void torchTurnsTheFlashOfTheFirstCameraOn() throws InterruptedException {
        CameraManager cameras = cameraWithAFlash();
        TaskerAction torch = new TaskerAction(511);
        // Argument 0 set as a boolean true asks for the torch on.
        torch.setBooleanArg(0, true);
        assertTrue(run(torch));
        assertTrue(Shadows.shadowOf(cameras).getTorchMode("0"));
    }

    // Set as the edit screen stores it: 2, Toggle, switches an unlit torch on.
    @Test
    public void torchToggleSwitchesAnUnlitFlashOn() throws Exception {
        CameraManager cameras = cameraWithAFlash();
        // Starting from off means a working toggle must leave the torch on.
        cameras.setTorchMode("0", false);
        TaskerAction toggle = new TaskerAction(511);
        // The same slot as the boolean above, here holding an int.
        toggle.setIntArg(0, 2);
        assertTrue(run(toggle));
        assertTrue(Shadows.shadowOf(cameras).getTorchMode("0"));
    }

    // Say WaveNet writing to a file, against the text-to-speech stand-in (stubs/googleapis) that the "textToSpeechAddress" setting points at.
    @Test
    public void sayWaveNetWritesTheSpeechToTheFile() throws Exception {
        // Port 0 lets the server take any free port, and try-with-resources closes it even when an
        // assertion fails.
        try (googleapis.TextToSpeechServer speech = new googleapis.TextToSpeechServer(0)) {
            com.fenvolia.taskerm.dialog.DialogRunner.getPreferencesSettings(app).edit().putString("textToSpeechAddress", speech.address()).commit();
            java.io.File wav = new java.io.File(app.getFilesDir(), "hello.wav");
            // The seventh argument is the output path and the eighth the API key; with a path
            // given, the speech is written to hello.wav.
            assertTrue(run(action(334, "Hello there", "en-US-Wavenet-C", 3, 20, 8, false, wav.getPath(), "my-api-key", false)));
            // The server records each text it was asked to synthesise; exactly one request with
            // the task's text is expected.
            assertEquals(java.util.List.of("Hello there"), speech.texts());
            // A WAV file starts with the ASCII bytes "RIFF", so the first four bytes show that
            // audio was saved.
            assertEquals("RIFF", new String(java.nio.file.Files.readAllBytes(wav.toPath()), 0, 4, java.nio.charset.StandardCharsets.US_ASCII));
        }
    }

    // Say WaveNet aloud: the synthesised clip is played (the test answers as the device's player, with a short clip) and the task goes on once it has played.
    @Test
    public void sayWaveNetPlaysTheSpeech() throws Exception {
        // A concurrent set, filled from inside the media info provider and read after the task is
        // done.
        java.util.Set<String> played = java.util.concurrent.ConcurrentHashMap.newKeySet();
        // ShadowMediaPlayer asks this provider about each data source it is given; a match against
        // a non-empty file in the cache folder records that clip as played.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (java.io.File clip : app.getCacheDir().listFiles()) {
                if (clip.length() > 0 && source.equals(org.robolectric.shadows.util.DataSource.toDataSource(clip.getPath()))) played.add(clip.getName());
            }
            // A 100 ms clip with no preparation delay, so two of whileRunning's 50 ms steps play
            // it to the end.
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0);
        });
        try (googleapis.TextToSpeechServer speech = new googleapis.TextToSpeechServer(0)) {
            com.fenvolia.taskerm.dialog.DialogRunner.getPreferencesSettings(app).edit().putString("textToSpeechAddress", speech.address()).commit();
            // The output path is null, so the speech is played instead of written.
            assertTrue(run(action(334, "Hello there", "en-US-Wavenet-C", 3, 20, 8, false, null, "my-api-key", false)));
            assertEquals(java.util.List.of("Hello there"), speech.texts());
        }
        // Exactly one cache clip reached the player, and its "wavenet" prefix ties it to this
        // action.
        assertEquals(1, played.size());
        assertTrue(played.iterator().next().startsWith("wavenet"));
    }

    /**
     * The task's wait also moves the main thread's clock on, so that a clip being played ends, and
     * tells a torch callback the torch's state, as the platform does at once (Robolectric doesn't).
     */
    @Override
    protected void whileRunning() {
        // Each call runs what is posted on the main looper in the next 50 ms, such as the player's
        // completion.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        try {
            // torchCallbacks is a private static field of the shadow, so it is reached by
            // reflection and read with get(null).
            java.lang.reflect.Field callbacks = ShadowCameraManager.class.getDeclaredField("torchCallbacks");
            callbacks.setAccessible(true);
            CameraManager cameras = app.getSystemService(CameraManager.class);
            // Setting the torch to the mode it already has changes nothing but makes the shadow
            // report that state to the registered callbacks.
            if (!((java.util.Set<?>) callbacks.get(null)).isEmpty()) cameras.setTorchMode("0", Shadows.shadowOf(cameras).getTorchMode("0"));
        } catch (ReflectiveOperationException | CameraAccessException e) {
            // A reflection or camera access failure becomes a test failure.
            throw new AssertionError(e);
        }
    }

    // Without an API key Say WaveNet stops, and the API-key request's notification asks for one.
    @Test
    public void sayWaveNetWithoutAnApiKeyAsksForOne() throws Exception {
        // Only the text and voice are given, so there is no API key.
        assertEquals("No API Key. Check notifications", errmsgOf(action(334, "Hello", "en-US-Wavenet-C")));
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        // The notification is recognised by its title, taken from the Google API key string
        // resource.
        String title = app.getString(net.ixletro.android.taskerm.R.string.dt_google_api_key);
        boolean asked = false;
        // The notification is not waited for by errmsgOf, so this polls up to 200 times, 50 ms
        // apart (about 10 s), stopping as soon as it appears.
        for (int i = 0; i < 200 && !asked; i++, Thread.sleep(50)) {
            asked = Shadows.shadowOf(notifications).getAllNotifications().stream().anyMatch(n -> title.equals(n.extras.getString(android.app.Notification.EXTRA_TITLE)));
        }
        assertTrue(asked);
    }
}
