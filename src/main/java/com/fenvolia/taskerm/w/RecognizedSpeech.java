/*
 * Immutable pair of recognized text and its confidence. text must be non-null. SpeechResultsMapper
 * sets confidence to 0 when no score exists for that entry.
 */
package com.fenvolia.taskerm.w;

import kotlin.jvm.internal.Intrinsics;

public final class RecognizedSpeech {
    final private String text;
    final private float confidence;

    public final String getText() {
        return text;
    }

    public final float getConfidence() {
        return confidence;
    }

    public RecognizedSpeech(String text, float confidence) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.text = text;
        this.confidence = confidence;
    }

}
