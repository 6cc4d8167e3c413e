/*
 * Builds the coroutine scope that ServiceGenericAction creates lazily. Work runs on the IO
 * dispatcher, and the added SupervisorJob keeps one failed child from cancelling its siblings or
 * the scope. The service cancels this scope in onDestroy.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

final class CoroutineScopeProvider extends Lambda implements Function0 {
    public static final CoroutineScopeProvider INSTANCE = new CoroutineScopeProvider();

    CoroutineScopeProvider() {
        super(0);
    }

    public final CoroutineScope createCoroutineScope() {
        return CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), SupervisorKt.SupervisorJob(null));
    }

    @Override
    public Object invoke() {
        return createCoroutineScope();
    }
}
