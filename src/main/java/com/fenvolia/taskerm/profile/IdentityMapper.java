/*
 * Passes a string through unchanged after a non-null check. DirectoryPickDialog maps its Single
 * through the shared INSTANCE.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class IdentityMapper<T, R>
implements Function<T, R> {
    public static final IdentityMapper INSTANCE = new IdentityMapper<>();

    IdentityMapper() {
    }

    @Override
    public Object apply(Object string) {
        return identity((String) string);
    }

    public final String identity(String string) {
        // A null input throws here and never reaches the return.
        Intrinsics.checkParameterIsNotNull(string, "it");
        return string;
    }
}
