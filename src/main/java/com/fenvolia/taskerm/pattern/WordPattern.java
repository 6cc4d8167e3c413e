/*
 * Supplies the fixed class \w, which matches one word character, for the Word help type; no dialog
 * is shown.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WordPattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final WordPattern INSTANCE = new WordPattern();

    WordPattern() {
        super(1);
    }

    public final String wordPattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        // The doubled backslash yields backslash and w in the pattern.
        return "\\w";
    }

    @Override
    public Object invoke(Object o) {
        return wordPattern((Activity) o);
    }
}
