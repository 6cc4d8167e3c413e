/*
 * Maps a colour dialog result to a string for ColorPickDialog's Single. colorString calls
 * DialogResult3.mapSelected with ColorOrEmptyMapper, so a missing colour becomes "".
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

final class ColorResultMapper<T, R>
implements Function<T, R> {
    public static final ColorResultMapper INSTANCE = new ColorResultMapper<>();

    ColorResultMapper() {
    }

    @Override
    public Object apply(Object dialogResult) {
        return colorString((DialogResult3) dialogResult);
    }

    public final String colorString(DialogResult3 dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        // The cast throws ClassCastException if mapSelected yields a value that is not a String.
        return (String)DialogResult3.mapSelected$default(dialogResult, null, (Function1)ColorOrEmptyMapper.INSTANCE, 1, null);
    }
}
