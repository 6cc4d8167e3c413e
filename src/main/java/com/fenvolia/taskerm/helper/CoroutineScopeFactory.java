/*
 * Shared initializer for a lazy holder that builds a coroutine scope on the IO dispatcher whose
 * job is a SupervisorJob. With a supervisor, one failing child coroutine does not cancel its
 * siblings or the scope; cancelling the scope still stops them all.
 */
package com.fenvolia.taskerm.helper;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

final class CoroutineScopeFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CoroutineScope createScope() {
        return CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope((kotlin.coroutines.CoroutineContext) Dispatchers.getIO()), (kotlin.coroutines.CoroutineContext) SupervisorKt.SupervisorJob(null));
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
