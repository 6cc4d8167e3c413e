/*
 * Keeps only the first path of a file dialog's result array; an empty array makes first throw
 * NoSuchElementException, which fails the enclosing Single.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class FilePathJoiner<T, R> implements Function<T, R> {
    public static final FilePathJoiner INSTANCE = new FilePathJoiner();

    @Override
    public Object apply(Object paths) {
        return joinPaths((String[]) paths);
    }

    public final String joinPaths(String[] it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return kotlin.collections.ArraysKt.first(it);
    }
}
