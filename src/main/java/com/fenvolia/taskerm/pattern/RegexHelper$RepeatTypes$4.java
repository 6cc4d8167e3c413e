package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

import net.ixletro.android.taskerm.R;

final class RegexHelper$RepeatTypes$4 extends m implements c.f.a.m {
    public static final RegexHelper$RepeatTypes$4 INSTANCE = new RegexHelper$RepeatTypes$4();

    RegexHelper$RepeatTypes$4() {
        super(2);
    }

    /**
     * Wraps the answer to the count prompt in braces. An answer of 3 for \d gives \d{3}.
     */
    public final String exactRepeat(Activity activity, String str) {
        l.b(activity, "activity");
        l.b(str, "toRepeat");
        return "{" + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat) + "}";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return exactRepeat((Activity) o, (String) o1);
    }
}
