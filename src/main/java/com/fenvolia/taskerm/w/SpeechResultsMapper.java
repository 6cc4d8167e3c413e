/*
 * Converts a list of recognized strings and optional confidence scores into RecognizedSpeeches,
 * pairing each text with the score at the same index.
 */
package com.fenvolia.taskerm.w;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class SpeechResultsMapper {
    public final static RecognizedSpeeches toRecognizedSpeeches(List results, float[] confidenceScores, Integer maxResults) {
        return buildSpeeches(results, confidenceScores, maxResults);
    }

    final private static RecognizedSpeeches buildSpeeches(List<String> resultList, float[] confidenceScores, Integer maxResults) {
        RecognizedSpeeches result = new RecognizedSpeeches();
        // A null maxResults caps the list at 9999. maxResults 2 on five results keeps the first
        // two, and a negative value makes take throw IllegalArgumentException.
        Iterable limitedResults = (Iterable) CollectionsKt.take((Iterable) resultList, (maxResults != null) ? maxResults.intValue() : 9999);
        int index = 0;
        for (Object item : limitedResults) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String text = (String) item;
            Float confidence;
            result.add(new RecognizedSpeech(text,
                    ((confidenceScores != null) && (confidence = ArraysKt.getOrNull(confidenceScores, index)) != null) ? confidence.floatValue() : ((float) 0)));
            index = nextIndex;
        }
        return result;
    }

}
