package net.ixletro.android.taskerm;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * A short sine tone: frequency in Hz, length in milliseconds and loudness in percent of full
 * scale. play renders it and sends it to the given audio stream (AudioManager.STREAM_*).
 */
public final class Beeper {
    private static final int SAMPLE_RATE = 44100;

    private final int frequency;
    private final int durationMs;
    private final short volumePercent;

    public Beeper(int frequency, int durationMs, short volumePercent) {
        this.frequency = frequency;
        this.durationMs = durationMs;
        this.volumePercent = volumePercent;
    }

    public void play(int streamType) {
        int sampleCount = SAMPLE_RATE * durationMs / 1000;
        if (sampleCount <= 0) {
            return;
        }
        short[] samples = new short[sampleCount];
        double amplitude = Short.MAX_VALUE * Math.max(0, Math.min(100, volumePercent)) / 100.0;
        for (int i = 0; i < sampleCount; i++) {
            samples[i] = (short) (amplitude * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE));
        }
        final AudioTrack track = new AudioTrack(streamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, sampleCount * 2, AudioTrack.MODE_STATIC);
        track.write(samples, 0, sampleCount);
        // The track is released once the last sample has played.
        track.setNotificationMarkerPosition(sampleCount);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack audioTrack) {
                audioTrack.release();
            }

            @Override
            public void onPeriodicNotification(AudioTrack audioTrack) {
            }
        });
        track.play();
    }
}
