/*
 * Stateless RxJava mapper that NotificationActionShowAdbWifiHelp applies to its dialog's Single,
 * so the action ends in success whatever the dialog returns.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class AdbWifiHelpMapper<T, R> implements Function<T, R> {
    /**
     * One shared instance is enough because the mapper keeps no state.
     */
    public static final AdbWifiHelpMapper instance = new AdbWifiHelpMapper();

    AdbWifiHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // Erased entry point; a non-null value that is not a DialogResult3 throws
        // ClassCastException here.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
