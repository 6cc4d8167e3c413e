package com.fenvolia.taskerm.profile;

import c.f.b.l;

import io.reactivex.functions.Function;

final class CommaFileJoiner<T, R> implements Function<T, R> {
    public static final CommaFileJoiner INSTANCE = new CommaFileJoiner();

    @Override
    public Object apply(Object paths) {
        return joinWithComma((String[]) paths);
    }

    /**
     * "," is the separator, so a path that contains a comma cannot be split back out afterwards.
     */
    public final String joinWithComma(String[] it) {
        l.b(it, "it");
        return c.a.d_2.a(it, (CharSequence) ",", null, null, 0, null, null, 62, null);
    }
}
