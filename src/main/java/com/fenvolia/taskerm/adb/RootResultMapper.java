/*
 * Turns a Boolean success flag into a ShellOutcome for use in an Rx map. True becomes a
 * SuccessOutcome, and false becomes a FailureOutcome reporting that root or ADB Wifi is not
 * available.
 */
package com.fenvolia.taskerm.adb;

import com.fenvolia.taskerm.util.FailureOutcome;
import com.fenvolia.taskerm.util.ShellOutcome;
import com.fenvolia.taskerm.util.SuccessOutcome;

import io.reactivex.functions.Function;

final class RootResultMapper<T, R> implements Function<T, R> {
    public static final RootResultMapper INSTANCE = new RootResultMapper();

    RootResultMapper() {
    }

    public final ShellOutcome mapRootResult(Boolean it) {
        return it.booleanValue() ? new SuccessOutcome() : FailureOutcome.create("Root or ADB Wifi not available");
    }

    @Override
    public Object apply(Object o) {
        // This is the raw-typed Rx entry point, and any input that is not a Boolean fails the
        // cast.
        return mapRootResult((Boolean) o);
    }
}
