package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$HelpTypes$5 extends m implements c.f.a.b_2 {
    public static final RegexHelper$HelpTypes$5 INSTANCE = new RegexHelper$HelpTypes$5();

    RegexHelper$HelpTypes$5() {
        super(1);
    }

    /**
     * A fixed class for one whitespace character. The activity is not used.
     */
    public final String whitespacePattern(Activity activity) {
        l.b(activity, "it");
        return "\\s";
    }

    @Override
    public Object invoke(Object o) {
        return whitespacePattern((Activity) o);
    }
}
