/*
 * Turns an error from an RxJava Single into a successful Single holding a SimpleResultError that
 * wraps the Throwable. Used with onErrorResumeNext, the chain then ends in a result instead of an
 * error.
 */
package com.fenvolia.taskerm.genericaction;

import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ErrorToResult<T, R> implements Function {
    public static final ErrorToResult INSTANCE = new ErrorToResult();

    @Override
    public Object apply(Object t) {
        return toErrorResult((Throwable) t);
    }

    public final Single<SimpleResultError> toErrorResult(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return Single.just(new SimpleResultError(it));
    }
}
