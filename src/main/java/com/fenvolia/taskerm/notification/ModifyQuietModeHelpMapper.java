/*
 * Stateless RxJava mapper that NotificationActionShowModifyQuietModeHelp uses so the quiet-mode
 * help dialog always ends the action in success, whatever was picked.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class ModifyQuietModeHelpMapper<T, R> implements Function<T, R> {
    /**
     * A single instance is shared because nothing is stored per use.
     */
    public static final ModifyQuietModeHelpMapper instance = new ModifyQuietModeHelpMapper();

    ModifyQuietModeHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // Anything other than a DialogResult3 or null makes this cast throw.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
