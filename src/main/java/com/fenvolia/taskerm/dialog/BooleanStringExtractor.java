/*
 * Maps a string dialog result to the text "true" or "false" for an RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import com.fenvolia.oldtaskercompat.CompatExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

final class BooleanStringExtractor<T, R> implements Function<T, R> {
    public static final BooleanStringExtractor INSTANCE = new BooleanStringExtractor();

    public final String extractBooleanString(DialogResult<String> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        String value = it.getItem();
        if (value != null) {
            // The item is lower-cased and then parsed, so only a case-insensitive "true" gives
            // "true". For example, "TRUE" gives "true", and "Yes" or "1" gives "false".
            return String.valueOf(Boolean.parseBoolean(CompatExtensionsKt.toLower(value)));
        }
        // A null item means nothing was chosen, so the chain gets this error instead of a value.
        throw new RuntimeException("Nothing selected");
    }

    @Override
    public Object apply(Object input) {
        return extractBooleanString((DialogResult) input);
    }
}
