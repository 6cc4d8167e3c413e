/*
 * Passes each error on to an optional consumer and drops it when that consumer is null; the
 * untyped accept casts to Throwable, and a null error is rejected by the parameter check.
 */
package com.fenvolia.taskerm.helper;

import io.reactivex.functions.Consumer;

final class ErrorConsumer<T> implements Consumer {
    public final void accept(Throwable it) throws Exception {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        Consumer errorConsumer = consumer;
        if (errorConsumer != null) {
            errorConsumer.accept(it);
        }

    }

    ErrorConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    final Consumer consumer;

    @Override
    public void accept(Object o) throws Exception {
        this.accept((Throwable) o);
    }
}
