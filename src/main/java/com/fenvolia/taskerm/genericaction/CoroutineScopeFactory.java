/*
 * Builds a coroutine scope on the IO dispatcher with a SupervisorJob, so one failing child
 * coroutine does not cancel its siblings or the scope.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

final class CoroutineScopeFactory implements Function0<CoroutineScope> {
    public static final CoroutineScopeFactory INSTANCE = new CoroutineScopeFactory();

    public final CoroutineScope create() {
        return CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), SupervisorKt.SupervisorJob(null));
    }

    @Override
    public CoroutineScope invoke() {
        return create();
    }
}
