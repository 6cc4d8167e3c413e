package com.fenvolia.taskerm.action.java;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A do-nothing lambda function. Used for fire-and-forget async operations in the helper.
 */
final class NoOpFunction extends Lambda implements Function0 {
    /**
     * One shared instance, because the function holds no state.
     */
    public static final NoOpFunction INSTANCE = new NoOpFunction();

    @Override
    public final Object invoke() {
        // Used where a success callback is required but nothing should happen.
        doNothing();
        return Unit.INSTANCE;
    }

    NoOpFunction() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    public final void doNothing() {
    }
}
