package com.fenvolia.taskerm.tts.wavenet

/**
 * A voice's name, e.g. "en-US-Wavenet-D". The API also wants the voice's language code, which
 * is the name up to its second dash ("en-US").
 */
class VoiceName(val name: String) {
    val languageCode: String
        get() = name.split("-").take(2).joinToString("-")
}
