/*
 * Wraps a Kotlin one-argument function as an RxJava Function, so Kotlin functions can be passed to
 * operators like map; apply forwards the value unchanged.
 */
package com.fenvolia.taskerm.location;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class FunctionAdapter implements Function {
    private final Function1 function;

    FunctionAdapter(Function1 function) {
        this.function = function;
    }

    @Override
    @NonNull
    public final Object apply(@NonNull Object value) {
        return this.function.invoke(value);
    }
}
