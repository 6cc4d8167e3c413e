/*
 * Wraps a picked string as a TaskResult built with true, the string and null, for use as an RxJava
 * map step after a picker emits.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class StringToDbResult<T, R> implements Function<T, R> {
    public static final StringToDbResult INSTANCE = new StringToDbResult();

    StringToDbResult() {
    }

    @Override
    public final Object apply(Object obj) {
        return toDbResult((String) obj);
    }

    /**
     * A null string fails checkNotNullParameter before any result is built.
     */
    public final TaskResult<String, MessageError> toDbResult(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return new TaskResult<>(true, it, null);
    }
}
