/*
 * Adapts a Kotlin function that takes no arguments to an RxJava Action.
 */
package com.fenvolia.taskerm.rx;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Action;

final class FunctionAction implements Action {
    private final Function0 function;

    FunctionAction(Function0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        // The function's result is discarded, but it must not be null, or the check throws out of
        // run.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(), "invoke(...)");
    }
}
