/*
 * Maps a DialogResult3 to a variable value by giving ProfileVariableBundlesKt.toValue the words
 * "yes" and "no", the same scheme TrueFalseMapper uses with "true" and "false".
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

final class YesNoMapper<T, R> implements Function<T, R> {
    public static final YesNoMapper INSTANCE = new YesNoMapper();

    YesNoMapper() {
    }

    public final String toYesNo(DialogResult3 it) {
        return ProfileVariableBundlesKt.toValue(it, "yes", "no");
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return toYesNo((DialogResult3) obj);
    }
}
