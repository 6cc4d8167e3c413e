/*
 * Acts as an RxJava Consumer that discards every DialogResult3 it receives.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class NoOpDialogConsumer<T> implements Consumer {
    public static final NoOpDialogConsumer INSTANCE = new NoOpDialogConsumer();

    public final void ignore(DialogResult3 it) {
        // Its only effect is to throw on a null result.
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public void accept(Object obj) {
        ignore((DialogResult3) obj);
    }
}
