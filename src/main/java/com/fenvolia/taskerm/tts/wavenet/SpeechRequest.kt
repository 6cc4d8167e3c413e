package com.fenvolia.taskerm.tts.wavenet

import android.content.Context
import java.io.File

/**
 * What to say and how. With allowSsml, text that starts with <speak> is sent as SSML. A null
 * languageCode is taken from the voice name, a null audioEncoding is MP3 (or, for a file, chosen
 * from its extension). pitch is in semitones (-20..20), speakingRate a factor (0.25..4), and
 * stream the AudioManager stream to play on (null is the media stream).
 */
class SpeechRequest(
    val context: Context,
    val text: String,
    val voice: VoiceName,
    val allowSsml: Boolean,
    val languageCode: String?,
    val audioEncoding: String?,
    val pitch: Float,
    val speakingRate: Float,
    val stream: Int?
)

/**
 * Speech written to file instead of being played.
 */
class FileSpeechRequest(val file: File, val speechRequest: SpeechRequest)
