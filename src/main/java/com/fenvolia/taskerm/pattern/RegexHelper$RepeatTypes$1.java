package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$RepeatTypes$1 extends m implements c.f.a.m {
    public static final RegexHelper$RepeatTypes$1 INSTANCE = new RegexHelper$RepeatTypes$1();

    RegexHelper$RepeatTypes$1() {
        super(2);
    }

    /**
     * Adds nothing, so the piece must occur exactly once, as written.
     */
    public final String emptyRepeat(Activity activity, String str) {
        l.b(activity, "<anonymous parameter 0>");
        l.b(str, "<anonymous parameter 1>");
        return "";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return emptyRepeat((Activity) o, (String) o1);
    }
}
