/*
 * Unwraps the string payload of a TaskResult. LauncherSelectDialog maps its Single through the
 * shared INSTANCE, and payloadOf returns payloadOrThrow.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

final class PayloadExtractor<T, R>
implements Function<T, R> {
    public static final PayloadExtractor INSTANCE = new PayloadExtractor<>();

    PayloadExtractor() {
    }

    @Override
    public Object apply(Object taskResult) {
        return payloadOf((TaskResult) taskResult);
    }

    public final String payloadOf(TaskResult<String, MessageError> taskResult) {
        Intrinsics.checkParameterIsNotNull(taskResult, "it");
        // An exception thrown here inside Single.map becomes the error of the downstream Single.
        return taskResult.payloadOrThrow();
    }
}
