/*
 * Asks the sender to clear its composing text and returns the sender's result; the action's own
 * text is not used.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class StateCheckAction extends TextInputAction {

   @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        return receiver.clearComposingText();
   }
}
