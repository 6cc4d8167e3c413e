/*
 * Keeps only the first path of a file dialog's result array; an empty array makes first throw
 * NoSuchElementException, which fails the enclosing Single.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class FirstFileMapper<T, R> implements Function<T, R> {
    public static final FirstFileMapper INSTANCE = new FirstFileMapper();

    @Override
    public Object apply(Object paths) {
        return getFirst((String[]) paths);
    }

    public final String getFirst(String[] it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return kotlin.collections.ArraysKt.first(it);
    }
}
