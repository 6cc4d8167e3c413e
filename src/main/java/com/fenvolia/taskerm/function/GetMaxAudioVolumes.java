/*
 * Collects the maximum volume of nine audio streams into one output, with audio permissions
 * declared as required. A StreamVolumeLookup wraps the AudioManager and is called once per stream
 * type number.
 */
package com.fenvolia.taskerm.function;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.PermissionRequester;

import net.ixletro.android.taskerm.R;

public final class GetMaxAudioVolumes extends FunctionBase<InputGetMaxAudioVolumes, OutputGetMaxAudioVolumes> {
    @Override
    protected int getNameResId() {
        return R.string.get_max_audio_volumes;
    }

    @Override
    protected String[] getPermissions(Context context, InputGetMaxAudioVolumes input) {
        return PermissionRequester.Companion.getAudioPermissions();
    }

    @Override
    @TargetApi(24)
    public OutputGetMaxAudioVolumes doIt(Context context, InputGetMaxAudioVolumes input) {
        // Without an AudioManager no output is produced at all; the function fails with
        // ExceptionFunctions.
        AudioManager audioManager = ContextUtils.getAudioManager(context);
        if (audioManager == null) {
            throw new ExceptionFunctions("Couldn't get audio manager");
        } else {
            StreamVolumeLookup getStreamMaxVolume = new StreamVolumeLookup(audioManager);
            // The nine stream type numbers are passed in a fixed order that must match the output
            // constructor's parameter order; reordering them would put each maximum in the wrong
            // field.
            return new OutputGetMaxAudioVolumes(getStreamMaxVolume.invoke(3), getStreamMaxVolume.invoke(4), getStreamMaxVolume.invoke(5), getStreamMaxVolume.invoke(2), getStreamMaxVolume.invoke(10), getStreamMaxVolume.invoke(0), getStreamMaxVolume.invoke(1), getStreamMaxVolume.invoke(8), getStreamMaxVolume.invoke(11));
        }
    }

    @Override
    protected Class<InputGetMaxAudioVolumes> getInputClass() {
        return InputGetMaxAudioVolumes.class;
    }

    @Override
    public Class<OutputGetMaxAudioVolumes> getOutputClass() {
        return OutputGetMaxAudioVolumes.class;
    }
}
