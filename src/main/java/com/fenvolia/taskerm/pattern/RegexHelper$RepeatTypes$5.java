package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

import net.ixletro.android.taskerm.R;

final class RegexHelper$RepeatTypes$5 extends m implements c.f.a.m {
    public static final RegexHelper$RepeatTypes$5 INSTANCE = new RegexHelper$RepeatTypes$5();

    RegexHelper$RepeatTypes$5() {
        super(2);
    }

    /**
     * Appends {n,} for at least n times. An answer of 2 for \d gives \d{2,}.
     */
    public final String minRepeat(Activity activity, String str) {
        l.b(activity, "activity");
        l.b(str, "toRepeat");
        return "{" + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat_min) + ",}";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return minRepeat((Activity) o, (String) o1);
    }
}
