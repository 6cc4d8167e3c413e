package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RegexHelper$HelpTypes$3 extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final RegexHelper$HelpTypes$3 INSTANCE = new RegexHelper$HelpTypes$3();

    RegexHelper$HelpTypes$3() {
        super(1);
    }

    /**
     * A fixed class for one word character. The activity is not used.
     */
    public final String wordPattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        return "\\w";
    }

    @Override
    public Object invoke(Object o) {
        return wordPattern((Activity) o);
    }
}
