/*
 * Passes a selected directory path through unchanged after a null check, so a dialog's Single can
 * be mapped without altering the value it emits.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class DirectoryPathIdentity<T, R> implements Function<T, R> {
    public static final DirectoryPathIdentity INSTANCE = new DirectoryPathIdentity();

    @Override
    public Object apply(Object path) {
        return asIs((String) path);
    }

    public final String asIs(String it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
