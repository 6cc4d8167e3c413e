/*
 * Filter that accepts every RegexHelper.HelpTypes constant. selectHelpTypeWithDefaults uses it
 * when its mask marks the filter as left out, so the chooser then lists all help types, groups
 * included.
 */
package com.fenvolia.taskerm.pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AcceptAllHelpTypes extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final AcceptAllHelpTypes INSTANCE = new AcceptAllHelpTypes();

    AcceptAllHelpTypes() {
        super(1);
    }

    public final boolean alwaysTrue(RegexHelper.HelpTypes helpTypes) {
        Intrinsics.checkParameterIsNotNull(helpTypes, "it");
        return true;
    }

    @Override
    public Object invoke(Object o) {
        // Casts the untyped argument to HelpTypes and boxes the result, as Function1 requires; a
        // non-HelpTypes argument throws ClassCastException.
        return Boolean.valueOf(alwaysTrue((RegexHelper.HelpTypes) o));
    }
}
