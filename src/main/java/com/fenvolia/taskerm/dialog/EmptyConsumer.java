/*
 * Accepts a DialogResult3, ignores it and returns Unit, for call sites that need a one-argument
 * Kotlin function with no reaction.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyConsumer extends Lambda implements Function1 {
    public static final EmptyConsumer INSTANCE = new EmptyConsumer();

    EmptyConsumer() {
        super(1);
    }

    public final void ignore(DialogResult3 it) {
        // The null check is the only effect: it throws on a null result.
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public Object invoke(Object input) {
        ignore((DialogResult3) input);
        return Unit.INSTANCE;
    }
}
