/*
 * RxJava error-resumption function that discards any Throwable and emits a new `SuccessResult`
 * instead. A failed activity run therefore still ends in success, and the one shared instance
 * holds no state.
 */
package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class ErrorToSuccess<T, R> implements Function {

    ErrorToSuccess() {
    }

    @Override
    public final Object apply(Object t) {
        return this.toSuccess((Throwable) t);
    }

    public final Single<SuccessResult> toSuccess(Throwable th) {
        return Single.just(new SuccessResult());
    }

    public static final ErrorToSuccess instance = new ErrorToSuccess();
}
