/*
 * Wraps a string in a PlainTextSource through a one-argument Kotlin function.
 */
package com.fenvolia.taskerm.dialog;

import com.fenvolia.taskerm.util.PlainTextSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShortcutStringMapper extends Lambda implements Function1 {
    public static final ShortcutStringMapper INSTANCE = new ShortcutStringMapper();

    public final PlainTextSource toWifiName(String str) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        // Throws on null input; otherwise the text is passed through unchanged.
        return new PlainTextSource(str);
    }

    ShortcutStringMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toWifiName((String) input);
    }
}
