/*
 * Shared, stateless initializer for a lazy holder; each invoke builds a new, empty
 * CompositeDisposable, so how often one is made is up to the lazy that calls it.
 */
package com.fenvolia.taskerm.helper;

import io.reactivex.disposables.CompositeDisposable;

final class CompositeDisposableFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CompositeDisposable createDisposables() {
        return new CompositeDisposable();
    }

    @Override
    public Object invoke() {
        return this.createDisposables();
    }

    CompositeDisposableFactory() {
        super(0);
    }

    public static final CompositeDisposableFactory INSTANCE = new CompositeDisposableFactory();
}
