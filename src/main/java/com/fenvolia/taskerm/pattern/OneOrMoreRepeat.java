/*
 * Repeat choice One or more: appends +, so \d becomes \d+. The activity and pattern are ignored
 * apart from their null checks.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OneOrMoreRepeat extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final OneOrMoreRepeat INSTANCE = new OneOrMoreRepeat();

    OneOrMoreRepeat() {
        super(2);
    }

    public final String oneOrMoreRepeat(Activity activity, String str) {
        Intrinsics.checkParameterIsNotNull(activity, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(str, "<anonymous parameter 1>");
        // The suffix is fixed, so no dialog is shown for this choice.
        return "+";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return oneOrMoreRepeat((Activity) o, (String) o1);
    }
}
