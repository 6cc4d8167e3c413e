package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$HelpTypes$2 extends m implements c.f.a.b_2 {
    public static final RegexHelper$HelpTypes$2 INSTANCE = new RegexHelper$HelpTypes$2();

    RegexHelper$HelpTypes$2() {
        super(1);
    }

    /**
     * A plain capturing group: parentheses around the marker, which the group content later
     * replaces.
     */
    public final String groupPattern(Activity activity) {
        l.b(activity, "it");
        return "(AJIKJI!)(/){{][€])";
    }

    @Override
    public Object invoke(Object o) {
        return groupPattern((Activity) o);
    }
}
