/*
 * Rx mapping function that turns a recognizer activity's result Intent into RecognizedSpeeches. It
 * reads the RESULTS and CONFIDENCE_SCORES extras and limits the count by args.getMaxResults().
 */
package com.fenvolia.taskerm.w;

import android.content.Intent;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class IntentToSpeeches<T, R> implements Function<T, R> {
    final SpeechRecognizerWrapper.RecognitionArgs args;

    final public RecognizedSpeeches toRecognizedSpeech(Intent it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ArrayList<String> results = null;
        // Exceptions while reading the extras are swallowed, so a failed read counts as an absent
        // extra. Missing results throw below, which fails the Single. Missing scores make the
        // mapper use 0 for each confidence.
        try {
            results = it.getStringArrayListExtra("android.speech.extra.RESULTS");
        } catch (Throwable ignored) {
        }
        if (results == null) {
            throw new RuntimeException("Could not get text from speech: no results");
        }
        float[] confidenceScores = null;
        try {
            confidenceScores = it.getFloatArrayExtra("android.speech.extra.CONFIDENCE_SCORES");
        } catch (Throwable ignored) {
        }
        return SpeechResultsMapper.toRecognizedSpeeches((List) results, confidenceScores, args.getMaxResults());
    }

    /**
     * Casts the raw input to Intent, so any other type fails with a ClassCastException inside the
     * Rx chain.
     */
    public Object apply(Object t) {
        return toRecognizedSpeech((android.content.Intent) t);
    }

    IntentToSpeeches(SpeechRecognizerWrapper.RecognitionArgs args) {
        this.args = args;
    }

}
