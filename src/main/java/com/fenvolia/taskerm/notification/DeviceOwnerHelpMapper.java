/*
 * Stateless RxJava mapper used by GenericActionShowDeviceOwnerHelp to turn the device-owner
 * dialog's result into success, ignoring which choice was made.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

// Maps any dialog result to a success result
final class DeviceOwnerHelpMapper<T, R> implements Function<T, R> {
    /**
     * Shared instance, reusable on every call since no field is kept.
     */
    public static final DeviceOwnerHelpMapper instance = new DeviceOwnerHelpMapper();

    DeviceOwnerHelpMapper() {
    }

    @Override
    public Object apply(Object o) {
        // Raw Function bridge; anything other than a DialogResult3 or null fails the cast.
        return apply((DialogResult3) o);
    }

    public final SuccessResult apply(DialogResult3 dialogResult3) {
        return new SuccessResult();
    }
}
