/*
 * Supplies, as a zero-argument Kotlin function, the fallback scope that
 * CompatExtensionsKt.getCoroutineScope shares. invoke builds a scope on the IO dispatcher whose
 * SupervisorJob keeps one failing child from cancelling the others.
 */
package com.fenvolia.oldtaskercompat;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

final class ScopeFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ScopeFactory INSTANCE = new ScopeFactory();

    /**
     * Each call builds a new scope; the lazy holder in CompatExtensionsKt calls it only once.
     */
    public final CoroutineScope create() {
        return CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope((CoroutineContext) Dispatchers.getIO()), (CoroutineContext) SupervisorKt.SupervisorJob(null));
    }

    ScopeFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }
}
