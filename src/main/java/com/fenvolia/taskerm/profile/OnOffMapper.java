/*
 * Converts an on/off dialog result to text for OnOffDialog. onOffValue hands the result to
 * ProfileVariableBundles.toOnOffString and supplies "on" and "off" as the two strings.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

final class OnOffMapper<T, R>
implements Function<T, R> {
    public static final OnOffMapper INSTANCE = new OnOffMapper<>();

    OnOffMapper() {
    }

    @Override
    public Object apply(Object dialogResult) {
        return onOffValue((DialogResult3) dialogResult);
    }

    public final String onOffValue(DialogResult3 dialogResult) {
        // A null result throws before the conversion runs.
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        return ProfileVariableBundles.toOnOffString(dialogResult, "on", "off");
    }
}
