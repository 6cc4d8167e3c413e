/*
 * Maps a string dialog result to a variable name for an RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.TagFormatter;

final class VariableNameExtractor<T, R> implements Function<T, R> {
    public static final VariableNameExtractor INSTANCE = new VariableNameExtractor();

    public final String extractVariableName(DialogResult<String> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        String value = dialogResult.getItem();
        if (value == null) {
            throw new RuntimeException("No variable selected");
        } else if (!StringsKt.startsWith(value, "%", false)) {
            return TagFormatter.toVariableName(value);
        } else {
            // Text that already starts with "%" is returned unchanged, so "%foo" stays "%foo".
            return value;
        }
    }

    @Override
    public Object apply(Object input) {
        return extractVariableName((DialogResult) input);
    }
}
