package com.fenvolia.taskerm.genericaction;

import c.f.a.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.ak;
import kotlinx.coroutines.ba;
import kotlinx.coroutines.ch;

/**
 * Shared stateless factory; every call creates a new scope, one per activity through its lazy
 * delegate.
 */
final class CoroutineScopeFactory implements Function0<CoroutineScope> {
    public static final CoroutineScopeFactory INSTANCE = new CoroutineScopeFactory();

    public final CoroutineScope create() {
        return ak.a(ak.a(ba.c()), ch.a(null, 1, null));
    }

    @Override
    public CoroutineScope invoke() {
        return create();
    }
}
