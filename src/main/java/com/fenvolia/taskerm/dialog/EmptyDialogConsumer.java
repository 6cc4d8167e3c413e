/*
 * Receives a DialogResult3 and discards it, returning Unit, so it can stand where a one-argument
 * Kotlin callback is required.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyDialogConsumer extends Lambda implements Function1 {
    public static final EmptyDialogConsumer INSTANCE = new EmptyDialogConsumer();

    EmptyDialogConsumer() {
        super(1);
    }

    public final void ignore(DialogResult3 it) {
        // Apart from rejecting a null result, the method does nothing.
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public Object invoke(Object input) {
        ignore((DialogResult3) input);
        return Unit.INSTANCE;
    }
}
