/*
 * Asks the input sender to select all, ignores the action's own text, and returns the sender's
 * result unchanged.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class FlagCheckAction extends TextInputAction {

   @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        return receiver.selectAll();
    }
}
