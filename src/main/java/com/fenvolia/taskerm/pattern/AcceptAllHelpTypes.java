package com.fenvolia.taskerm.pattern;

import c.f.b.l;
import c.f.b.m;

/**
 * The default filter for the help-type chooser. Every type is offered, groups included.
 */
final class AcceptAllHelpTypes extends m implements c.f.a.b_2 {
    public static final AcceptAllHelpTypes INSTANCE = new AcceptAllHelpTypes();

    AcceptAllHelpTypes() {
        super(1);
    }

    public final boolean alwaysTrue(RegexHelper.HelpTypes helpTypes) {
        l.b(helpTypes, "it");
        return true;
    }

    @Override
    public Object invoke(Object o) {
        return Boolean.valueOf(alwaysTrue((RegexHelper.HelpTypes) o));
    }
}
