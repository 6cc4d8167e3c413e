/*
 * Supplies the fixed class \s, which matches one whitespace character, for the WhiteSpace help
 * type; the activity is only null-checked, and no dialog is shown.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WhitespacePattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final WhitespacePattern INSTANCE = new WhitespacePattern();

    WhitespacePattern() {
        super(1);
    }

    public final String whitespacePattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        // The doubled backslash yields backslash and s in the pattern.
        return "\\s";
    }

    @Override
    public Object invoke(Object o) {
        return whitespacePattern((Activity) o);
    }
}
