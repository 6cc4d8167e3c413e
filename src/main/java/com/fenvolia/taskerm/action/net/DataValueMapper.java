/*
 * Turns a TaskResult into its string data for Rx map calls, returning an empty string when the
 * data is null; the NFC payload editor applies it to the app picker result.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

final class DataValueMapper<T, R> implements Function<T, R> {
    public static final DataValueMapper INSTANCE = new DataValueMapper();

    @Override
    public final R apply(T t) {
        return (R) getStringValue((TaskResult) t);
    }

    public final String getStringValue(TaskResult<String, MessageError> it) {
        String str = it.getData();
        return str == null ? "" : str;
    }
}
