/*
 * SayWavenetAction defines the WaveNet speech action: its nine-argument spec, its action code, and
 * factories for its default SayWavenetArgs, its WaveNetVoicePicker editor and its
 * SayWavenetExecute executor. The generic factory overrides forward to the typed methods, as in
 * FlashAction. It also provides a sound-stream array for the stream argument's choices.
 */
package com.fenvolia.taskerm.action.flash;

import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class SayWavenetAction extends ActionBase {
    /**
     * Set to 5166 in the constructor. getActionCode reports this value, not the 334 given to
     * ActionSpec.
     */
    private final int code;

    public WaveNetVoicePicker newEditor(ActionEdit actionEdit) {
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        return new WaveNetVoicePicker(actionEdit, this);
    }

    public Integer getStreamArray(Resources res, int position, TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        // Only argument index 2 (stream) has an array; every other position gets null.
        switch (position) {
            case 2:
                return Integer.valueOf(R.array.array_sound_streams);
            default:
                return null;
        }
    }

    public SayWavenetArgs defaultConfig() {
        // Mask 511 sets all nine low bits, so every argument starts as null.
        return new SayWavenetArgs(null, null, null, null, null, null, null, null, null, 511, null);
    }

    public SayWavenetExecute newExecutor(ExecuteService service, TaskerAction action, Bundle taskVars) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        return new SayWavenetExecute(service, action, taskVars, this);
    }

    /**
     * Delegates to getStreamArray, so both methods give the same answer for each position.
     */
    public Integer getStreamResource(Resources res, int position, TaskerAction action) {
        return getStreamArray(res, position, action);
    }

    @Override
    public Object createInput() {return defaultConfig();}

    @Override
    public Object getDefaultConfig() {
        return defaultConfig();
    }

    @Override
    public Object createEdit(Object edit) {return newEditor((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 createEdit(HasArgsEdit actionEdit) {
        // The caller must pass an ActionEdit, or the cast throws.
        return (ActionEditHelper2) newEditor((ActionEdit) actionEdit);
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return (TaskerActionExecutor) newExecutor(service, action, taskVars);
    }

    @Override
    public Integer getActionCode() {
        return Integer.valueOf(this.code);
    }

    public SayWavenetAction() {
        // The nine argument groups, in index order, are text/SSML, voice, stream, pitch, speed,
        // continue immediately, file, override API key and respect audio focus. These match the
        // argNo values on SayWavenetArgs' getters.
        super(new ActionSpec(334, R.string.an_say_wavenet, 10, 4, "say_wavenet", 1, R.string.pl_text_ssml, "s:4", 0, 1, 1, R.string.pl_voice, "t:1", 0, 1, 0, R.string.pl_stream, "0:0:3", 0, 0, 0, R.string.pl_pitch, "1:40:20", 0, 0, 0, R.string.pl_speed, "2:32:8", 0, 0, 3, R.string.pl_continue_task_immediately, "", 0, 0, 1, R.string.pl_file, "d:2:?", 0, 1, 1, R.string.pl_override_api_key, "t:1:?", 0, 0, 3, R.string.pl_respect_audio_focus, "true", 0, 0));
        this.code = 5166;
    }
}
