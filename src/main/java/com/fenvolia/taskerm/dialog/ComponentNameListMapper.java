/*
 * Maps a DialogResult3 to a newly built ComponentNameList for an RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import com.fenvolia.taskerm.settings.ComponentNameList;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class ComponentNameListMapper<T, R> implements Function<T, R> {
    public static final ComponentNameListMapper INSTANCE = new ComponentNameListMapper();

    public final ComponentNameList toComponentNameList(DialogResult3 input) {
        Intrinsics.checkParameterIsNotNull(input, "it");
        // The result's contents are never read. Each call returns a distinct instance built with
        // the no-argument constructor.
        return new ComponentNameList();
    }

    @Override
    public Object apply(Object input) {
        return toComponentNameList((DialogResult3) input);
    }
}
