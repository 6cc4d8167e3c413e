/*
 * Normalises a SimpleResult into a TaskResult carrying a MessageError, for an RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ResultToDialogMapper<T, R> implements Function<T, R> {
    public static final ResultToDialogMapper INSTANCE = new ResultToDialogMapper();

    public final TaskResult<String, MessageError> toDialogResult(SimpleResult simpleResult) {
        Intrinsics.checkParameterIsNotNull(simpleResult, "it");
        // A value that is already a TaskResult is returned as it is, not copied.
        if (simpleResult instanceof TaskResult) {
            return (TaskResult) simpleResult;
        }
        // A SimpleResultError becomes a failed TaskResult with no payload that keeps its error
        // message. Any other type gets the message "Unknown error".
        return simpleResult instanceof SimpleResultError ? new TaskResult(false, null, new MessageError(((SimpleResultError) simpleResult).getErrorMessage())) : new TaskResult(false, null, new MessageError("Unknown error"));
    }

    @Override
    public Object apply(Object input) {
        return toDialogResult((SimpleResult) input);
    }
}
