package com.fenvolia.taskerm.helper;

import kotlinx.coroutines.aj;
import kotlinx.coroutines.ak;
import kotlinx.coroutines.ba;
import kotlinx.coroutines.ch;

/**
 * Builds a new scope on each call, so each host gets its own, which dispose2 cancels.
 */
final class CoroutineScopeFactory extends c.f.b.m implements c.f.a.a_2 {
    public final aj createScope() {
        return ak.a(ak.a((c.c.g) ba.c()), (c.c.g) ch.a(null, 1, null));
    }

    @Override
    public Object invoke() {
        return this.createScope();
    }

    CoroutineScopeFactory() {
        super(0);
    }

    public static final CoroutineScopeFactory INSTANCE = new CoroutineScopeFactory();
}
