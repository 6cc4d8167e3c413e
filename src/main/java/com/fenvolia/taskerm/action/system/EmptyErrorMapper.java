/*
 * Recovers from any error by emitting an empty string. ShortcutActionEdit reads that as no
 * selection.
 */
package com.fenvolia.taskerm.action.system;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class EmptyErrorMapper implements Function<Throwable, Single<String>> {
    public static final EmptyErrorMapper INSTANCE = new EmptyErrorMapper();

    EmptyErrorMapper() {
    }

    @Override
    public final Single<String> apply(Throwable th) {
        return Single.just("");
    }
}
