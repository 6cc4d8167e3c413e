/*
 * Maps a DialogResult3 to a variable value by handing ProfileVariableBundlesKt.toValue the strings
 * "true" and "false" for the two answers.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

final class TrueFalseMapper<T, R> implements Function<T, R> {
    public static final TrueFalseMapper INSTANCE = new TrueFalseMapper();

    TrueFalseMapper() {
    }

    public final String toTrueFalse(DialogResult3 it) {
        return ProfileVariableBundlesKt.toValue(it, "true", "false");
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return toTrueFalse((DialogResult3) obj);
    }
}
