/*
 * Stateless RxJava mapper that NotificationActionShowReadLogsHelp applies so its read-logs help
 * dialog always finishes the action with success, regardless of the choice.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class ReadLogsHelpMapper<T, R> implements Function<T, R> {
    /**
     * Shared instance; the mapper keeps no state between calls.
     */
    public static final ReadLogsHelpMapper instance = new ReadLogsHelpMapper();

    ReadLogsHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // A non-null input that is not a DialogResult3 throws ClassCastException at this cast.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
