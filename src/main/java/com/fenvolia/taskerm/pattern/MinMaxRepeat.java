/*
 * Repeat choice for a range. It asks two questions through RepeatPrompts.askText and builds
 * {min,max}, so answers 2 and 5 give {2,5}.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class MinMaxRepeat extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final MinMaxRepeat INSTANCE = new MinMaxRepeat();

    MinMaxRepeat() {
        super(2);
    }

    public final String minMaxRepeat(Activity activity, String str) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(str, "toRepeat");
        // Java evaluates the concatenation left to right, so the minimum prompt is always shown
        // before the maximum prompt.
        return "{" + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat_min) + "," + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat_max) + "}";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return minMaxRepeat((Activity) o, (String) o1);
    }
}
