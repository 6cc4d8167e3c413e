/*
 * Builds one Retrofit client for the Text-to-Speech endpoints, whose address can be overridden by
 * a setting, and wraps its two calls. getVoices and both speak methods pass their Single through
 * toResult, so a failure arrives as an unsuccessful TaskResult rather than as a Single error. The
 * two speak paths share synthesize, which builds the JSON body and Base64-decodes the returned
 * audio. speak then writes the audio to a temporary cache file and blocks in play until
 * MediaPlayer is done, while speakToFile writes it straight to the target file.
 */
package com.fenvolia.taskerm.tts.wavenet

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Base64
import androidx.annotation.Keep
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.retrofit.ErrorAwareApiConfig
import com.fenvolia.taskerm.retrofit.HandledApiException
import com.fenvolia.taskerm.retrofit.RetrofitBuilderKt
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.TaskerApp
import io.reactivex.Single
import java.io.File
import java.util.concurrent.CountDownLatch
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A client of the Google Cloud Text-to-Speech API (the WaveNet voices) for one API key. Every
 * request runs when its Single is subscribed, and a failure becomes an unsuccessful TaskResult.
 */
class VoiceListRequest(private val apiKey: String) {
    /**
     * The lambda pulls the message out of an ErrorWaveNet error body, and it yields null when the
     * body or its error is absent.
     */
    private val api: WaveNetApi = ErrorAwareApiConfig(
        WaveNetApi::class.java,
        textToSpeechAddress(),
        ErrorWaveNet::class.java,
        { error: ErrorWaveNet? -> error?.error?.message },
        null,
        emptyArray(),
        RetrofitBuilderKt.defaultTimeout()
    ).client

    /**
     * All the voices, in one list: the API doesn't page them.
     */
    fun getVoices(): Single<TaskResult<List<VoiceList>, ErrorWaveNet>> =
        api.voices(apiKey).map { listOf(it) }.toResult()

    /**
     * Speaks on the request's stream; succeeds once playing has finished. Disposing stops it.
     */
    fun speak(request: SpeechRequest): Single<TaskResult<Boolean, ErrorWaveNet>> =
        synthesize(request, request.audioEncoding ?: "MP3").map { audio ->
            val file = File.createTempFile("wavenet", ".audio", request.context.cacheDir)
            // The finally block deletes the temporary file even when play throws or is
            // interrupted.
            try {
                file.writeBytes(audio)
                play(file, request.stream)
            } finally {
                file.delete()
            }
            true
        }.toResult()

    fun speakToFile(request: FileSpeechRequest): Single<TaskResult<Boolean, ErrorWaveNet>> {
        // An explicit audioEncoding wins; otherwise the extension decides, case-insensitively. For
        // example, "speech.WAV" becomes "wav" and so LINEAR16, "note.opus" gives OGG_OPUS, and
        // "out.txt" or a name with no extension falls back to MP3.
        val encoding = request.speechRequest.audioEncoding ?: when (request.file.extension.lowercase()) {
            "wav" -> "LINEAR16"
            "ogg", "opus" -> "OGG_OPUS"
            else -> "MP3"
        }
        return synthesize(request.speechRequest, encoding).map { audio ->
            request.file.parentFile?.mkdirs()
            request.file.writeBytes(audio)
            true
        }.toResult()
    }

    private fun synthesize(request: SpeechRequest, encoding: String): Single<ByteArray> {
        // trimStart lets leading whitespace through, so "  <speak>Hi</speak>" is still sent as
        // SSML. Exactly one of the input's text and ssml is non-null.
        val ssml = request.allowSsml && request.text.trimStart().startsWith("<speak")
        val body = SynthesizeBody(
            SynthesisInput(request.text.takeUnless { ssml }, request.text.takeIf { ssml }),
            VoiceSelection(request.languageCode ?: request.voice.languageCode, request.voice.name),
            AudioConfig(encoding, request.speakingRate, request.pitch)
        )
        return api.synthesize(apiKey, body).map {
            // A response without audioContent throws inside map, and toResult reports this as a
            // failed result.
            Base64.decode(it.audioContent ?: throw RuntimeException("No audio in the response"), Base64.DEFAULT)
        }
    }

    // Blocks until the file has played, or throws when it can't be played. An interrupt (the
    // Single being disposed) stops it.
    private fun play(file: File, stream: Int?) {
        // Either the completion listener or the error listener counts the latch down once, and
        // that releases await.
        val finished = CountDownLatch(1)
        var error: String? = null
        val player = MediaPlayer()
        try {
            // With a null stream, playback goes to STREAM_MUSIC.
            player.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(stream ?: AudioManager.STREAM_MUSIC).build())
            player.setDataSource(file.path)
            player.setOnCompletionListener { finished.countDown() }
            player.setOnErrorListener { _, what, extra ->
                error = "Couldn't play speech (error $what, $extra)"
                finished.countDown()
                // Returning true marks the error as handled, so MediaPlayer doesn't also call the
                // completion listener.
                true
            }
            player.prepare()
            player.start()
            // await throws InterruptedException when the subscribing thread is interrupted, and
            // finally still releases the player.
            finished.await()
        } finally {
            player.release()
        }
        // The playback error is thrown only after the player has been released.
        error?.let { throw RuntimeException(it) }
    }

    /**
     * A HandledApiException keeps its HTTP code and custom message. Any other throwable keeps only
     * its message, or its toString when the message is null.
     */
    private fun <T> Single<T>.toResult(): Single<TaskResult<T, ErrorWaveNet>> =
        map { TaskResult<T, ErrorWaveNet>(true, it) }.onErrorReturn {
            val error = if (it is HandledApiException) {
                ErrorWaveNet.Error(it.code, it.customMessage)
            } else {
                ErrorWaveNet.Error(null, it.message ?: it.toString())
            }
            TaskResult(false, null, ErrorWaveNet(error))
        }
}

/** Where the API answers: the "textToSpeechAddress" setting, Google's own address by default. */
private fun textToSpeechAddress(): String = TaskerApp.getAppContext()?.let {
    // When there is no app context or no such setting, the default address below is used.
    DialogRunner.getString(it, "textToSpeechAddress", null, DialogRunner.getPreferencesSettings(it))
} ?: "https://texttospeech.googleapis.com/"

/**
 * The paths are relative to the base address, and each call sends the API key as the "key" query
 * parameter.
 */
internal interface WaveNetApi {
    @GET("v1/voices")
    fun voices(@Query("key") key: String): Single<VoiceList>

    @POST("v1/text:synthesize")
    fun synthesize(@Query("key") key: String, @Body body: SynthesizeBody): Single<SynthesizeResponse>
}

// The request and response bodies of text:synthesize. Null fields are left out of the JSON.
@Keep
internal class SynthesizeBody(val input: SynthesisInput, val voice: VoiceSelection, val audioConfig: AudioConfig)

@Keep
internal class SynthesisInput(val text: String?, val ssml: String?)

@Keep
internal class VoiceSelection(val languageCode: String, val name: String)

@Keep
internal class AudioConfig(val audioEncoding: String, val speakingRate: Float, val pitch: Float)

@Keep
internal class SynthesizeResponse(val audioContent: String?)
