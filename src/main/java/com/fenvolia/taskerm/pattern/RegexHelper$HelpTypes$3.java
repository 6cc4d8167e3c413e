package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$HelpTypes$3 extends m implements c.f.a.b_2 {
    public static final RegexHelper$HelpTypes$3 INSTANCE = new RegexHelper$HelpTypes$3();

    RegexHelper$HelpTypes$3() {
        super(1);
    }

    /**
     * A fixed class for one word character. The activity is not used.
     */
    public final String wordPattern(Activity activity) {
        l.b(activity, "it");
        return "\\w";
    }

    @Override
    public Object invoke(Object o) {
        return wordPattern((Activity) o);
    }
}
