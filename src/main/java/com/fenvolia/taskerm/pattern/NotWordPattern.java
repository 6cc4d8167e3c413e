/*
 * Supplies the fixed class \W, which matches one character that is not a word character, for the
 * NotWord help type; no dialog is shown.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NotWordPattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final NotWordPattern INSTANCE = new NotWordPattern();

    NotWordPattern() {
        super(1);
    }

    public final String notWordPattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        // The doubled backslash yields backslash and capital W in the pattern.
        return "\\W";
    }

    @Override
    public Object invoke(Object o) {
        return notWordPattern((Activity) o);
    }
}
