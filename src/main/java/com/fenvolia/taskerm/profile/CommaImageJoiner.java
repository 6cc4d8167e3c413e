/*
 * Joins the image paths from a multi-image dialog into one comma-separated string, so ["/a.png",
 * "/b.png"] becomes "/a.png,/b.png".
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class CommaImageJoiner<T, R> implements Function<T, R> {
    public static final CommaImageJoiner INSTANCE = new CommaImageJoiner();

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
