package com.fenvolia.taskerm.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.ValueEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/** Speech recognition through Get Voice, with Robolectric's speech recognizer as the system's; the results come back as the RECCY broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SpeechComponentsTest extends TaskHarness {
    private Bundle heard;
    private int error;

    /** Once the recognizer listens, and until it is destroyed, it answers as the system's would: with the texts heard, or an error. */
    @Override
    protected void whileRunning() {
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        if (recognizer == null || shadowOf(recognizer).getLastRecognizerIntent() == null || shadowOf(recognizer).isDestroyed()) return;
        if (heard != null) shadowOf(recognizer).triggerOnResults(heard);
        else shadowOf(recognizer).triggerOnError(error);
        heard = null;
        error = 0;
    }

    @Test
    public void getVoiceSetsVoiceFromTheRecognisedTexts() throws Exception {
        heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("call home", "call hum")));
        storeTask("Listen", action(1720, "Say it", "en-GB", 2, true));
        ExecuteService.runTask(app, "Listen");
        assertEquals("call home,call hum", runUntilSet("%VOICE"));
        assertEquals("en-GB", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
    }

    @Test
    public void noSpeechClearsVoiceWithTheRecognizersError() throws Exception {
        ValueEvaluator.handleVoiceResult(app, 92, "earlier");
        error = SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
        assertEquals("Error recognizing speech: No speech input", errmsgOf(action(1720, "Say it", "", 1, true)));
        // The results broadcast reaches its receiver on the main thread, maybe after the task has gone on.
        for (int i = 0; i < 100 && variable("%VOICE") != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(variable("%VOICE"));
    }
}
