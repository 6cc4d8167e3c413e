/*
 * Repeat choice None: returns an empty suffix, so applyRepeat leaves the pattern unchanged, and \d
 * stays \d.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyRepeat extends Lambda implements kotlin.jvm.functions.Function2 {
    public static final EmptyRepeat INSTANCE = new EmptyRepeat();

    EmptyRepeat() {
        super(2);
    }

    public final String emptyRepeat(Activity activity, String str) {
        // Both arguments are ignored, but a null activity or pattern still throws here.
        Intrinsics.checkParameterIsNotNull(activity, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(str, "<anonymous parameter 1>");
        return "";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return emptyRepeat((Activity) o, (String) o1);
    }
}
