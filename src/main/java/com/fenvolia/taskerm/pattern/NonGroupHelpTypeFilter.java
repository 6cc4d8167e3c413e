/*
 * Chooser filter that keeps only non-group help types. buildSingleRegex uses it, so while filling
 * a group the user can pick Word, Digit and similar types but not another group, and groups never
 * nest.
 */
package com.fenvolia.taskerm.pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NonGroupHelpTypeFilter extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final NonGroupHelpTypeFilter INSTANCE = new NonGroupHelpTypeFilter();

    NonGroupHelpTypeFilter() {
        super(1);
    }

    public final boolean isNotGroup(RegexHelper.HelpTypes helpTypes) {
        Intrinsics.checkParameterIsNotNull(helpTypes, "it");
        // isGroup is true only for NamedGroup and Group, so those two constants are dropped.
        return !helpTypes.isGroup();
    }

    @Override
    public Object invoke(Object o) {
        return Boolean.valueOf(isNotGroup((RegexHelper.HelpTypes) o));
    }
}
