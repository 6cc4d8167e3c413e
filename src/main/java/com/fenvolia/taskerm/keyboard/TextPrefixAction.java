/*
 * Passes the action's text unchanged to the sender's commitText and returns that call's result.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class TextPrefixAction extends TextInputAction {
 @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        return receiver.commitText(text);
    }
}
