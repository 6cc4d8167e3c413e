/*
 * Repeat choice for an exact count. It asks through RepeatPrompts.askText, passing the pattern
 * being repeated, and wraps the answer in braces, so an answer of 3 after \d gives \d{3}.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class ExactRepeat extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final ExactRepeat INSTANCE = new ExactRepeat();

    ExactRepeat() {
        super(2);
    }

    public final String exactRepeat(Activity activity, String str) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(str, "toRepeat");
        return "{" + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat) + "}";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // Casts to Activity and String, the order in which applyRepeat passes the activity and the
        // pattern.
        return exactRepeat((Activity) o, (String) o1);
    }
}
