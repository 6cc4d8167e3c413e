/*
 * RxJava `flatMap` function that replaces whatever `SimpleResult` arrives, an error result
 * included, with a Single of a new `SuccessResult`. Paired with `ErrorToSuccess`, it makes both
 * the value and error paths of an activity run report success.
 */
package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class ResultToSuccess<T, R> implements Function {

    ResultToSuccess() {
    }

    @Override
    public final Object apply(Object t) {
        return this.toSuccess((SimpleResult) t);
    }

    public final Single<SimpleResult> toSuccess(SimpleResult simpleResult) {
        return Single.just((SimpleResult) new SuccessResult());
    }

    public static final ResultToSuccess instance = new ResultToSuccess();
}
