/*
 * Shared initializer for a lazy holder; each invoke returns a new set from
 * MiscUtils.newConcurrentSet to hold disposables, so the set is only built when first read.
 */
package com.fenvolia.taskerm.helper;

import com.fenvolia.taskerm.util.MiscUtils;

import io.reactivex.disposables.Disposable;

import java.util.Set;

final class DisposableSetFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final Set<Disposable> createDisposablesSet() {
        return MiscUtils.newConcurrentSet();
    }

    @Override
    public Object invoke() {
        return this.createDisposablesSet();
    }

    DisposableSetFactory() {
        super(0);
    }

    public static final DisposableSetFactory INSTANCE = new DisposableSetFactory();
}
