/*
 * IgnoreResult is a singleton result callback that accepts a speech task result and discards it.
 */
package com.fenvolia.taskerm.action.flash;

import com.fenvolia.taskerm.tts.wavenet.ErrorWaveNet;
import com.fenvolia.taskerm.util.TaskResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Result handler that does nothing, used when the task continues immediately
final class IgnoreResult extends Lambda<Unit> implements Function1<TaskResult<Boolean, ErrorWaveNet>, Unit> {
    /**
     * A single shared instance is enough because the callback keeps no state.
     */
    public static final IgnoreResult INSTANCE = new IgnoreResult();

    @Override
    public Unit invoke(TaskResult<Boolean, ErrorWaveNet> taskResult) {
        onResult(taskResult);
        return Unit.INSTANCE;
    }

    public final void onResult(TaskResult<Boolean, ErrorWaveNet> result) {
    }

    IgnoreResult() {
        // The 1 declares an arity of one, matching Function1.
        super(1);
    }
}
