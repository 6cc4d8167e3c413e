/*
 * Maps a SimpleResult holding a shortcut Intent to a Single that emits the Intent's URI string, or
 * a Single that errors.
 */
package com.fenvolia.taskerm.dialog;

import android.content.Intent;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ShortcutUriExtractor<T, R> implements Function {
    public static final ShortcutUriExtractor INSTANCE = new ShortcutUriExtractor();

    public final Single<String> toShortcutUri(SimpleResult simpleResult) {
        Intrinsics.checkParameterIsNotNull(simpleResult, "it");
        // A failed result becomes an error Single instead of a thrown exception, so the error
        // travels down the stream.
        if (!simpleResult.isSuccess()) {
            return Single.error(new RuntimeException("Couldn't get shortcut"));
        }
        // A successful result must be a TaskResult whose payload is an Intent; otherwise the cast
        // throws.
        Intent intent = (Intent) ((TaskResult) simpleResult).getPayload();
        if (intent == null) {
            return Single.error(new RuntimeException("No shortcut data"));
        }
        // toUri(0) encodes the whole Intent as a string that Intent.parseUri can rebuild later.
        return Single.just(intent.toUri(0));
    }

    @Override
    public Object apply(Object input) {
        return toShortcutUri((SimpleResult) input);
    }
}
