/*
 * Stateless RxJava mapper used by NotificationActionShowSecureSettingsHelp to replace whatever the
 * secure-settings dialog returns with a success result.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class SecureSettingsHelpMapper<T, R> implements Function<T, R> {
    /**
     * One instance is shared because the mapper stores nothing per call.
     */
    public static final SecureSettingsHelpMapper instance = new SecureSettingsHelpMapper();

    SecureSettingsHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // Erased bridge; passing anything other than a DialogResult3 or null fails the cast.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
