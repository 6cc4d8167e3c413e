package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$HelpTypes$4 extends m implements c.f.a.b_2 {
    public static final RegexHelper$HelpTypes$4 INSTANCE = new RegexHelper$HelpTypes$4();

    RegexHelper$HelpTypes$4() {
        super(1);
    }

    /**
     * A fixed class for one character that is not a word character. No dialog is shown.
     */
    public final String notWordPattern(Activity activity) {
        l.b(activity, "it");
        return "\\W";
    }

    @Override
    public Object invoke(Object o) {
        return notWordPattern((Activity) o);
    }
}
