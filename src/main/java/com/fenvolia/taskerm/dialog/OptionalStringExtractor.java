/*
 * Maps a string dialog result to its text for an RxJava chain, substituting "" when the item is
 * missing.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class OptionalStringExtractor<T, R> implements Function<T, R> {
    public static final OptionalStringExtractor INSTANCE = new OptionalStringExtractor();

    public final String extractStringOrEmpty(DialogResult<String> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        String value = dialogResult.getItem();
        // Unlike the extractors that throw, this one lets a missing selection still emit a value:
        // the empty string.
        return value == null ? "" : value;
    }

    @Override
    public Object apply(Object input) {
        return extractStringOrEmpty((DialogResult) input);
    }
}
