/*
 * Maps a DialogResult3 to a TaskIconSource flag for an RxJava chain, using one shared stateless
 * instance.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import com.fenvolia.taskerm.sensormonitor.TaskIconSource;

import kotlin.jvm.internal.Intrinsics;

final class CheckStateMapper<T, R> implements Function<T, R> {
    public static final CheckStateMapper INSTANCE = new CheckStateMapper();

    public final TaskIconSource toCheckState(DialogResult3 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Any result whose isPositive is false yields TaskIconSource(false).
        return it.isPositive() ? new TaskIconSource(true) : new TaskIconSource(false);
    }

    @Override
    public Object apply(Object input) {
        return toCheckState((DialogResult3) input);
    }
}
