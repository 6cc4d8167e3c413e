/*
 * Wraps an optional callback that produces a Completable into a Function0 that runs the callback
 * and blocks until the Completable finishes. It returns Unit.INSTANCE after completion, and null
 * when the callback or the Completable it returns is null.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Completable;

final class CompletableCallback extends Lambda implements Function0 {
    final Function0 callback;

    public final Unit invokeCompletable() {
        if (this.callback != null) {
            Completable completable = (Completable)this.callback.invoke();
            if (completable != null) {
                // Blocks the invoking thread, and an error from the Completable is rethrown to the
                // caller of invoke.
                completable.blockingAwait();
                return Unit.INSTANCE;
            }
        }

        return null;
    }

    public Object invoke() {
        return this.invokeCompletable();
    }

    CompletableCallback(Function0 callback) {
        super(0);
        this.callback = callback;
    }
}
