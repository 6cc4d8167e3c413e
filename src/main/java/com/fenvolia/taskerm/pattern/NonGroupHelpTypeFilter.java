package com.fenvolia.taskerm.pattern;

import c.f.b.l;
import c.f.b.m;

/**
 * Offers only non-group types, which keeps group content from holding another group.
 */
final class NonGroupHelpTypeFilter extends m implements c.f.a.b_2 {
    public static final NonGroupHelpTypeFilter INSTANCE = new NonGroupHelpTypeFilter();

    NonGroupHelpTypeFilter() {
        super(1);
    }

    public final boolean isNotGroup(RegexHelper.HelpTypes helpTypes) {
        l.b(helpTypes, "it");
        return !helpTypes.isGroup();
    }

    @Override
    public Object invoke(Object o) {
        return Boolean.valueOf(isNotGroup((RegexHelper.HelpTypes) o));
    }
}
