package com.fenvolia.taskerm.dialog;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ErrorFallbackSupplier<T, R> implements Function {
    public static final ErrorFallbackSupplier INSTANCE = new ErrorFallbackSupplier();

    /**
     * Swallows any error, whatever its type, and replaces it with a fixed DialogResult3 built with
     * CANCEL.
     */
    public final Single<DialogResult3> createFallback(Throwable th) {
        Intrinsics.checkParameterIsNotNull(th, "<anonymous parameter 0>");
        return Single.just(new DialogResult3(Integer.valueOf(DialogResult3.CANCEL), null, 2, null));
    }

    @Override
    public Object apply(Object input) {
        return createFallback((Throwable) input);
    }
}
