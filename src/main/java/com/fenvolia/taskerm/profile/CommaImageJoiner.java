package com.fenvolia.taskerm.profile;

import c.f.b.l;

import io.reactivex.functions.Function;

final class CommaImageJoiner<T, R> implements Function<T, R> {
    public static final CommaImageJoiner INSTANCE = new CommaImageJoiner();

    @Override
    public Object apply(Object paths) {
        return joinWithComma((String[]) paths);
    }

    /**
     * "," is the separator, so an image path that contains a comma becomes ambiguous once it is
     * stored.
     */
    public final String joinWithComma(String[] it) {
        l.b(it, "it");
        return c.a.d_2.a(it, (CharSequence) ",", null, null, 0, null, null, 62, null);
    }
}
