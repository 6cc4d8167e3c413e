/*
 * Repeat choice for a lower bound only. It asks for the minimum and builds the open range {n,}, so
 * an answer of 2 after \s gives \s{2,}, two or more whitespace characters.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class MinRepeat extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final MinRepeat INSTANCE = new MinRepeat();

    MinRepeat() {
        super(2);
    }

    public final String minRepeat(Activity activity, String str) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(str, "toRepeat");
        // The trailing comma with no number after it leaves the upper bound open.
        return "{" + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat_min) + ",}";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return minRepeat((Activity) o, (String) o1);
    }
}
