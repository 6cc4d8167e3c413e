/*
 * Wraps a path string in a DialogItem with no icon, for a one-argument Kotlin function.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PathItemMapper extends Lambda implements Function1 {
    public static final PathItemMapper INSTANCE = new PathItemMapper();

    public final DialogItem toDialogItem(String str) {
        Intrinsics.checkParameterIsNotNull(str, "path");
        // The label is the path exactly as given, with no trimming or shortening.
        return new DialogItem(str, null, false, 6, null);
    }

    PathItemMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((String) input);
    }
}
