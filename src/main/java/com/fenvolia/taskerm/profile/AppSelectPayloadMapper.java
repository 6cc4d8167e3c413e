/*
 * Converts a TaskResult into its string payload for an RxJava map step; if getPayloadOrThrow
 * throws, map emits that throwable as the stream's error rather than a value.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

final class AppSelectPayloadMapper<T, R> implements Function<T, R> {
    public static final AppSelectPayloadMapper INSTANCE = new AppSelectPayloadMapper();

    AppSelectPayloadMapper() {
    }

    public final String getPayload(TaskResult<String, MessageError> it) {
        return it.getPayloadOrThrow();
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return getPayload((TaskResult) obj);
    }
}
