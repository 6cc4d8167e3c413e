/*
 * Supplies the fixed digit class \d for the Digit help type; the activity is only null-checked,
 * and no dialog is shown.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DigitPattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final DigitPattern INSTANCE = new DigitPattern();

    DigitPattern() {
        super(1);
    }

    public final String digitPattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        // The doubled backslash in the Java literal yields the two characters backslash and d.
        return "\\d";
    }

    @Override
    public Object invoke(Object o) {
        return digitPattern((Activity) o);
    }
}
