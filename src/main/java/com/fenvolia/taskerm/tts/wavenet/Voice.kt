package com.fenvolia.taskerm.tts.wavenet

import androidx.annotation.Keep

/**
 * One voice the Text-to-Speech API offers, e.g. "en-US-Wavenet-D", whose ssmlGender is "MALE".
 */
@Keep
class Voice(val name: String?, val ssmlGender: String?) {
    // The voice list dialog labels each voice with this text.
    override fun toString() = "$name ($ssmlGender)"
}

/**
 * The body of a voices request: {"voices": [...]}.
 */
@Keep
class VoiceList(val voices: Array<Voice>)
