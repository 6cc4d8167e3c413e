/*
 * Unwraps a TaskResult to its string payload inside an RxJava map step; when getPayloadOrThrow
 * throws, map delivers that exception as the Single's error instead of a value.
 */
package com.fenvolia.taskerm.profile;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

final class AppPayloadMapper<T, R> implements Function<T, R> {
    public static final AppPayloadMapper INSTANCE = new AppPayloadMapper();

    AppPayloadMapper() {
    }

    public final String getPayload(TaskResult<String, MessageError> it) {
        return it.getPayloadOrThrow();
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return getPayload((TaskResult) obj);
    }
}
