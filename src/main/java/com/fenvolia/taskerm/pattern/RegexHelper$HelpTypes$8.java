package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$HelpTypes$8 extends m implements c.f.a.b_2 {
    public static final RegexHelper$HelpTypes$8 INSTANCE = new RegexHelper$HelpTypes$8();

    RegexHelper$HelpTypes$8() {
        super(1);
    }

    /**
     * A fixed class for one digit. No dialog is shown and the activity is not used.
     */
    public final String digitPattern(Activity activity) {
        l.b(activity, "it");
        return "\\d";
    }

    @Override
    public Object invoke(Object o) {
        return digitPattern((Activity) o);
    }
}
