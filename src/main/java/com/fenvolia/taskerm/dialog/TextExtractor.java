/*
 * Maps a DialogResult3 to its entered text for an RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class TextExtractor<T, R> implements Function<T, R> {
    public static final TextExtractor INSTANCE = new TextExtractor();

    public final String extractText(DialogResult3 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        String text = it.getText();
        if (text != null) {
            return text;
        }
        // Null text means nothing was entered, so the chain fails with this error. Empty text is
        // still returned.
        throw new RuntimeException("No text entered");
    }

    @Override
    public Object apply(Object input) {
        return extractText((DialogResult3) input);
    }
}
