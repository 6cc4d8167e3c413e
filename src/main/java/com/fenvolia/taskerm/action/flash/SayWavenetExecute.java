/*
 * SayWavenetExecute runs the WaveNet speech action: it validates the arguments, maps pitch and
 * speed into range, and then plays the speech or writes it to a file. It shows a status text (id
 * 76) while it runs. The most recent client is held in a static field so other code can reach it
 * through getClient. Cleanup attached with doFinally abandons audio focus, clears that field and
 * removes the status text. The action then either waits for the result or returns success at once
 * and lets the speech finish in the background.
 */
package com.fenvolia.taskerm.action.flash;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.audio.AudioFocusManager;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.tts.wavenet.ErrorWaveNet;
import com.fenvolia.taskerm.tts.wavenet.FileSpeechRequest;
import com.fenvolia.taskerm.tts.wavenet.SpeechRequest;
import com.fenvolia.taskerm.tts.wavenet.VoiceListRequest;
import com.fenvolia.taskerm.tts.wavenet.VoiceName;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.ValueEvaluator;

public final class SayWavenetExecute extends TaskerActionExecutor<SayWavenetArgs> {
    /**
     * Shared by every instance. It is set once a run has passed validation and reset to null when
     * that run's Single ends.
     */
    private static VoiceListRequest lastClient;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final void setClient(VoiceListRequest voiceListRequest) {
            SayWavenetExecute.lastClient = voiceListRequest;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public SimpleResult runAction(SayWavenetArgs input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        // The API key is resolved before the text and voice checks.
        String apiKey = requireApiKey(input);
        VoiceListRequest client = new VoiceListRequest(apiKey);
        String text = input.getText();
        if (text == null) {
            // This returns before the status text is set, so there is nothing to clear here.
            return new SimpleResultError("No text to say");
        }
        String voice = input.getVoice();
        if (voice == null) {
            return new SimpleResultError("No voice set");
        }
        Number speed = input.getSpeed();
        if (speed == null) {
            speed = Float.valueOf(8.0f);
        }
        // Speed is scaled so that 8 means 1.0. For example, 12 gives 1.5 and 40 gives 5, which is
        // clamped to 4.
        float clampedSpeed = ResourceStrings.clamp(speed.floatValue() / 8.0f, 0.25f, 4.0f);
        Number pitch = input.getPitch();
        if (pitch == null) {
            pitch = Float.valueOf(20.0f);
        }
        // Pitch is offset so that 20 means 0. For example, 30 gives 10 and 0 gives -20, the lower
        // bound.
        float clampedPitch = ResourceStrings.clamp(pitch.floatValue() - 20.0f, -20.0f, 20.0f);
        String file = input.getFile();
        Integer stream = input.getStream();
        Context service = getService();
        SpeechRequest speechRequest = new SpeechRequest(service, text, new VoiceName(voice), true, null, null, clampedPitch, clampedSpeed, stream);
        ValueEvaluator.setStatusText((Context) getService(), 76, text);
        Single<TaskResult<Boolean, ErrorWaveNet>> single;
        if (file == null) {
            final AudioFocusManager audioFocus;
            // Focus is requested only for playback and only when the flag is exactly true.
            // requestFocus is awaited before speaking starts.
            if (Intrinsics.areEqual(input.getRespectAudioFocus(), (Object) true)) {
                audioFocus = new AudioFocusManager(getService());
                audioFocus.requestFocus(stream).blockingAwait();
            } else {
                audioFocus = null;
            }
            // This inner doFinally gives focus back once playback ends, fails or is disposed.
            single = client.speak(speechRequest).doFinally(new Action() {
                @Override
                public final void run() {
                    if (audioFocus != null) {
                        audioFocus.abandonFocus();
                    }
                }
            });
        } else {
            File outputFile = getService().getSDPath(file, getAction().getDirectory(), false, true, false);
            if (outputFile == null) {
                // The status text set above must be cleared here, because this return skips the
                // outer cleanup.
                ValueEvaluator.clearStatusText((Context) getService(), 76);
                return new SimpleResultError("File not valid");
            }
            single = client.speakToFile(new FileSpeechRequest(outputFile, speechRequest));
        }
        // Published only once every early error return has passed.
        lastClient = client;
        // This outer cleanup runs on both the playback and file paths.
        Single<TaskResult<Boolean, ErrorWaveNet>> withCleanup = single.doFinally(new Action() {
            @Override
            public final void run() {
                SayWavenetExecute.Companion.setClient(null);
                ValueEvaluator.clearStatusText((Context) SayWavenetExecute.this.getService(), 76);
            }
        });
        if (Intrinsics.areEqual(input.getContinueImmediately(), (Object) true)) {
            // Subscribes without waiting: errors go to the Rx error handler, the result is
            // discarded through IgnoreResult, and the action reports success at once.
            RxHelper.subscribeWithErrorHandler(withCleanup, (Context) getService(), IgnoreResult.INSTANCE);
            return new SuccessResult();
        }
        // Otherwise the call waits for speech or file output to end and returns its result as the
        // action's SimpleResult.
        Object blockingGet = withCleanup.blockingGet();
        Intrinsics.checkExpressionValueIsNotNull(blockingGet, "single.blockingGet()");
        return (SimpleResult) blockingGet;
    }

    /**
     * Returns null while no run is in progress, and also after the most recent run has finished.
     */
    public static final VoiceListRequest getClient() {
        return lastClient;
    }

    public SayWavenetExecute(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<SayWavenetArgs, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }
}
