/*
 * Stateless RxJava mapper that NotificationActionShowVolumeKeyHelp uses so the volume long-press
 * help dialog ends the action in success whatever the user picked.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class VolumeKeyHelpMapper<T, R> implements Function<T, R> {
    /**
     * A single shared instance works since no state is held.
     */
    public static final VolumeKeyHelpMapper instance = new VolumeKeyHelpMapper();

    VolumeKeyHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // The cast throws ClassCastException for a non-null value that is not a DialogResult3.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
