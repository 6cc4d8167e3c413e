package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import c.f.b.l;
import c.f.b.m;

import net.ixletro.android.taskerm.R;

final class RegexHelper$RepeatTypes$7 extends m implements c.f.a.m {
    public static final RegexHelper$RepeatTypes$7 INSTANCE = new RegexHelper$RepeatTypes$7();

    RegexHelper$RepeatTypes$7() {
        super(2);
    }

    /**
     * Asks for the minimum first, then the maximum. Answers of 2 and 4 give {2,4} after the piece.
     */
    public final String minMaxRepeat(Activity activity, String str) {
        l.b(activity, "activity");
        l.b(str, "toRepeat");
        return "{" + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat_min) + "," + RepeatPrompts.askText(activity, str, R.string.how_many_times_repeat_max) + "}";
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return minMaxRepeat((Activity) o, (String) o1);
    }
}
