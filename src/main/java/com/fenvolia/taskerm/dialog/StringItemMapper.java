/*
 * Wraps a plain string in a DialogItem with no icon, for a one-argument Kotlin function.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StringItemMapper extends Lambda implements Function1 {
    public static final StringItemMapper INSTANCE = new StringItemMapper();

    public final DialogItem toDialogItem(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
        // The string becomes the label exactly as given, and null input is rejected.
        return new DialogItem(str, null, false, 6, null);
    }

    StringItemMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((String) input);
    }
}
