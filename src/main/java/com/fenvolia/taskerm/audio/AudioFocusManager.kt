package com.fenvolia.taskerm.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import io.reactivex.Completable

/**
 * Takes transient audio focus for speaking on a stream, so that other players duck or pause
 * meanwhile, and gives it back.
 */
class AudioFocusManager(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var focusRequest: AudioFocusRequest? = null

    /**
     * Completes once focus is granted, at once or when a delayed grant comes; fails when it is
     * refused. A null stream is the media stream.
     */
    fun requestFocus(stream: Int?): Completable = Completable.create { emitter ->
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(stream ?: AudioManager.STREAM_MUSIC).build())
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener { if (it == AudioManager.AUDIOFOCUS_GAIN) emitter.onComplete() }
            .build()
        focusRequest = request
        when (audioManager.requestAudioFocus(request)) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> emitter.onComplete()
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> emitter.onError(RuntimeException("Audio focus was refused"))
        }
    }

    fun abandonFocus() {
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        focusRequest = null
    }
}
