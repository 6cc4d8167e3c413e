/*
 * Parses the action's text as an integer and asks the sender to move the cursor there, returning
 * false for non-numeric text.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NumericTextAction extends TextInputAction {
   @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // toIntOrNull does not trim, so " 3" or "3.0" return false, while "-1" parses and is
        // passed on unchanged.
        Integer value = StringsKt.toIntOrNull(text);
        if (value != null) {
            int position = ((Number) value).intValue();
            return receiver.setCursorPosition(position);
        } else {
            return false;
        }
    }
}
