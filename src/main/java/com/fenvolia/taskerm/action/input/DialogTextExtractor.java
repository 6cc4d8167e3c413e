/*
 * Turns a DialogResult3 into its entered text for use as an RxJava map step, replacing a null text
 * with an empty string; the shared INSTANCE holds no state.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class DialogTextExtractor<T, R> implements Function<T, R> {
    public static final DialogTextExtractor INSTANCE = new DialogTextExtractor();

    DialogTextExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        // The raw apply casts its argument, so anything other than a DialogResult3 throws
        // ClassCastException.
        return extractText((DialogResult3) obj);
    }

    public final String extractText(DialogResult3 it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String enteredText = it.getEnteredText();
        return enteredText == null ? "" : enteredText;
    }
}
