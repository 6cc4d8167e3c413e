/*
 * Renders one float through ExtensionsKt.toRoundedString with 5 as its second argument.
 * FloatArrayFormatter uses it as the transform for each element.
 */
package com.fenvolia.taskerm.dialog;

import com.fenvolia.taskerm.util.ExtensionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FloatFormatter extends Lambda implements Function1 {
    public static final FloatFormatter INSTANCE = new FloatFormatter();

    public final String formatFloat(float f) {
        return ExtensionsKt.toRoundedString(f, 5);
    }

    FloatFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        // Unboxes any Number to float, so boxed Float elements from joinToString are accepted.
        return formatFloat(((Number) input).floatValue());
    }
}
