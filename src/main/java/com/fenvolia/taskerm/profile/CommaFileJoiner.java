/*
 * Joins the paths from a multi-file dialog into one comma-separated string, so ["/a.txt",
 * "/b.txt"] becomes "/a.txt,/b.txt".
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class CommaFileJoiner<T, R> implements Function<T, R> {
    public static final CommaFileJoiner INSTANCE = new CommaFileJoiner();

    @Override
    public Object apply(Object paths) {
        return joinWithComma((String[]) paths);
    }

    public final String joinWithComma(String[] it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The limit of -1 turns truncation off, so every path is kept and the "..." marker is
        // never added.
        return kotlin.collections.ArraysKt.joinToString(it, (CharSequence) ",", "", "", -1, "...", null);
    }
}
