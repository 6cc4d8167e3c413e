/*
 * Repeat choice for an upper bound. It asks for the maximum and builds {1,n}, so the lower bound
 * is fixed at one; an answer of 5 after \w gives \w{1,5}.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class MaxRepeat extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final MaxRepeat INSTANCE = new MaxRepeat();

    MaxRepeat() {
        super(2);
    }

    public final String maxRepeat(Activity activity, String str) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(str, "toRepeat");
        // Uses the same maximum prompt string that MinMaxRepeat shows second.
        return "{1," + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat_max) + "}";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return maxRepeat((Activity) o, (String) o1);
    }
}
