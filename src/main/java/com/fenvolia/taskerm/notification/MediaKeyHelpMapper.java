/*
 * Stateless RxJava mapper that NotificationActionShowMediaKeyHelp applies so its media-key help
 * dialog finishes the action with success regardless of the choice.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class MediaKeyHelpMapper<T, R> implements Function<T, R> {
    /**
     * Shared instance; no state means one object serves every call.
     */
    public static final MediaKeyHelpMapper instance = new MediaKeyHelpMapper();

    MediaKeyHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // The cast throws ClassCastException for a non-null input that is not a DialogResult3.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
