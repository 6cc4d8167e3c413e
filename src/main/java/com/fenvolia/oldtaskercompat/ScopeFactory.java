package com.fenvolia.oldtaskercompat;

import c.c.g;
import c.f.b.m;

import kotlinx.coroutines.aj;
import kotlinx.coroutines.ak;
import kotlinx.coroutines.ba;
import kotlinx.coroutines.ch;

/**
 * Zero-argument factory (super(0)). invoke() builds a new scope on each call.
 */
final class ScopeFactory extends m implements c.f.a.a_2 {
    public static final ScopeFactory INSTANCE = new ScopeFactory();

    public final aj create() {
        return ak.a(ak.a((g) ba.c()), (g) ch.a(null, 1, null));
    }

    ScopeFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }
}
