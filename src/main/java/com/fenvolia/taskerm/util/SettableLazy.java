/*
 * Holds a value in an AtomicReference. trySet fills it from the getter, and consume passes the
 * held value to a callback and then clears it. The getter runs on every trySet call, even one that
 * finds a value already held.
 */
package com.fenvolia.taskerm.util;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SettableLazy<T> {
    final private Function0<T> getter;
    final private AtomicReference<T> value;

    /**
     * Returns false without calling onSet when ResourceStrings.setIfNull reports that nothing was
     * stored. onSet may be null.
     */
    public final boolean trySet(Function1<? super T, Unit> onSet) {
        T newValue = getter.invoke();
        if (!ResourceStrings.setIfNull(value, newValue)) return false;
        if (null != onSet) onSet.invoke(newValue);
        return true;
    }

    public final void consume(Function1<? super T, Unit> doIfStillSet) {
        Intrinsics.checkParameterIsNotNull(doIfStillSet, "doIfStillSet");
        T currentValue = value.get();
        if ((null != currentValue)) doIfStillSet.invoke(currentValue);
        // compareAndSet clears the value only if it still equals the one read above, so a value
        // stored by a concurrent trySet in between is kept. When nothing was held, the callback is
        // skipped.
        value.compareAndSet(currentValue, null);
    }

    public SettableLazy(Function0<? extends T> getter) {
        Intrinsics.checkParameterIsNotNull(getter, "getter");
        this.getter = (Function0<T>) getter;
        value = new AtomicReference<>(null);
    }

}
