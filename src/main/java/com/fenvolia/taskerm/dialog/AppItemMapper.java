/*
 * Converts a VariableHolder into a DialogItem that keeps the holder's name and icon. The shared
 * INSTANCE is used wherever a one-argument Kotlin function is expected.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.VariableHolder;

final class AppItemMapper extends Lambda implements Function1 {
    public static final AppItemMapper INSTANCE = new AppItemMapper();

    public final DialogItem toDialogItem(VariableHolder variableHolder) {
        Intrinsics.checkParameterIsNotNull(variableHolder, "it");
        String name = variableHolder.getName();
        // Fails fast if getName returned null, so the DialogItem never gets a null label.
        Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
        return new DialogItem(name, variableHolder.getIcon(), false, 4, null);
    }

    AppItemMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        // The argument must be a VariableHolder; any other type fails the cast.
        return toDialogItem((VariableHolder) input);
    }
}
