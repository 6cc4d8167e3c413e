package com.fenvolia.taskerm.profile;

import c.f.b.l;

import io.reactivex.functions.Function;

final class DirectoryPathIdentity<T, R> implements Function<T, R> {
    public static final DirectoryPathIdentity INSTANCE = new DirectoryPathIdentity();

    @Override
    public Object apply(Object path) {
        return asIs((String) path);
    }

    /**
     * Identity mapping; the dialog's path is kept exactly as it was chosen.
     */
    public final String asIs(String it) {
        l.b(it, "it");
        return it;
    }
}
