/*
 * Stateless RxJava mapper that NotificationActionShowDumpHelp uses so its dump-permission dialog
 * always completes the action with success.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class DumpHelpMapper<T, R> implements Function<T, R> {
    /**
     * A single shared instance suffices; the mapper holds no state.
     */
    public static final DumpHelpMapper instance = new DumpHelpMapper();

    DumpHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // The cast makes a non-DialogResult3 input throw ClassCastException.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
