/*
 * Wraps an AudioManager as a one-argument function that returns a stream's maximum volume.
 */
package com.fenvolia.taskerm.function;

import android.media.AudioManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StreamVolumeLookup extends Lambda implements Function1 {
    final AudioManager audioManager;

    @Override
    public Object invoke(Object stream) {
        return this.invoke(((Number)stream).intValue());
    }

    public final int invoke(int it) {
        return this.audioManager.getStreamMaxVolume(it);
    }

    StreamVolumeLookup(AudioManager audioManager) {
        super(1);
        this.audioManager = audioManager;
    }
}
