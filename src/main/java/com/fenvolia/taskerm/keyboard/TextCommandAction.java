package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class TextCommandAction extends TextInputAction {

   @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // Mask 2 leaves the second argument of selectFirstMatch at its default.
        return InputSender.selectFirstMatch$default(receiver, text, null, 2, null);
    }
}
