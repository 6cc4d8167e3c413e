/*
 * Reports whether AudioManager says music is active, failing when no AudioManager can be obtained;
 * a tip string resource is supplied as well.
 */
package com.fenvolia.taskerm.function;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

import com.fenvolia.taskerm.util.ContextUtils;

import net.ixletro.android.taskerm.R;

public final class GetMusicActive extends FunctionBase<InputGetMusicActive, OutputGetMusicActive> {
    @Override
    protected int getNameResId() {
        return R.string.music_active;
    }

    @Override
    public Integer getTipResId() {
        return R.string.music_active_tip;
    }

    @Override
    @TargetApi(29)
    public OutputGetMusicActive doIt(Context context, InputGetMusicActive input) {
        // The null check turns a missing service into an ExceptionFunctions with a readable
        // message instead of a NullPointerException.
        AudioManager audioManager = ContextUtils.getAudioManager(context);
        if (audioManager == null) {
            throw new ExceptionFunctions("Couldn't get audio manager");
        } else {
            // The value is read once per call, so it reflects only the moment of the call.
            boolean isMusicActive = audioManager.isMusicActive();
            return new OutputGetMusicActive(isMusicActive);
        }
    }

    @Override
    protected Class<InputGetMusicActive> getInputClass() {
        return InputGetMusicActive.class;
    }

    @Override
    public Class<OutputGetMusicActive> getOutputClass() {
        return OutputGetMusicActive.class;
    }
}
