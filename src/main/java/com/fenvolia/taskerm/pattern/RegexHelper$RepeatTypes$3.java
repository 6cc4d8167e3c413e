package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$RepeatTypes$3 extends m implements c.f.a.m {
    public static final RegexHelper$RepeatTypes$3 INSTANCE = new RegexHelper$RepeatTypes$3();

    RegexHelper$RepeatTypes$3() {
        super(2);
    }

    /**
     * Appends +, which requires at least one occurrence: \w becomes \w+.
     */
    public final String oneOrMoreRepeat(Activity activity, String str) {
        l.b(activity, "<anonymous parameter 0>");
        l.b(str, "<anonymous parameter 1>");
        return "+";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return oneOrMoreRepeat((Activity) o, (String) o1);
    }
}
