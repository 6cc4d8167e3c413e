/*
 * Recovery function for onErrorResumeNext in requestPermissionFromDialog: any non-null Throwable
 * raised by a request action becomes a Single emitting a SimpleResultError that wraps it, so the
 * chain ends with an error value instead of an error signal.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class ErrorToResultMapper<T, R> implements Function {
    public static final ErrorToResultMapper INSTANCE = new ErrorToResultMapper();

    ErrorToResultMapper() {
    }

    public final Single<SimpleResultError> apply(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return Single.just(new SimpleResultError(it));
    }

    @Override
    public Object apply(Object o) {
        return apply((Throwable) o);
    }
}
