package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

final class RegexHelper$RepeatTypes$2 extends m implements c.f.a.m {
    public static final RegexHelper$RepeatTypes$2 INSTANCE = new RegexHelper$RepeatTypes$2();

    RegexHelper$RepeatTypes$2() {
        super(2);
    }

    /**
     * Appends *, so the piece may be absent or repeated: \d becomes \d*.
     */
    public final String zeroOrMoreRepeat(Activity activity, String str) {
        l.b(activity, "<anonymous parameter 0>");
        l.b(str, "<anonymous parameter 1>");
        return "*";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return zeroOrMoreRepeat((Activity) o, (String) o1);
    }
}
