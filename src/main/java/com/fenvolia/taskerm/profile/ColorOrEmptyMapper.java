/*
 * Turns a colour dialog result into its selected colour string, or an empty string when none is
 * selected. ColorResultMapper passes the shared INSTANCE to DialogResult3.mapSelected.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogResult3;

final class ColorOrEmptyMapper
extends Lambda
implements Function1 {
    public static final ColorOrEmptyMapper INSTANCE = new ColorOrEmptyMapper();

    ColorOrEmptyMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object dialogResult) {
        return colorOrEmpty((DialogResult3) dialogResult);
    }

    public final String colorOrEmpty(DialogResult3 dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "receiver$0");
        String color = dialogResult.getSelected();
        // For example, a selection of "#FF000000" is returned unchanged, and a null selection
        // yields "".
        return color == null ? "" : color;
    }
}
