/*
 * Passes the action's text unchanged to the sender's deleteText and returns that call's result.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class TextEntryAction extends TextInputAction {

    @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        return receiver.deleteText(text);
    }
}
