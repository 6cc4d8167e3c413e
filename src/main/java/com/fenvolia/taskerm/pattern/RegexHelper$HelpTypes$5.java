package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RegexHelper$HelpTypes$5 extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final RegexHelper$HelpTypes$5 INSTANCE = new RegexHelper$HelpTypes$5();

    RegexHelper$HelpTypes$5() {
        super(1);
    }

    /**
     * A fixed class for one whitespace character. The activity is not used.
     */
    public final String whitespacePattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        return "\\s";
    }

    @Override
    public Object invoke(Object o) {
        return whitespacePattern((Activity) o);
    }
}
