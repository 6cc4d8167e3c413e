/*
 * Repeat choice Zero or more: appends *, so \w becomes \w*, which also matches an empty run. The
 * activity and pattern are ignored apart from their null checks.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ZeroOrMoreRepeat extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final ZeroOrMoreRepeat INSTANCE = new ZeroOrMoreRepeat();

    ZeroOrMoreRepeat() {
        super(2);
    }

    public final String zeroOrMoreRepeat(Activity activity, String str) {
        Intrinsics.checkParameterIsNotNull(activity, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(str, "<anonymous parameter 1>");
        // The suffix is fixed, so no dialog is shown for this choice.
        return "*";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return zeroOrMoreRepeat((Activity) o, (String) o1);
    }
}
