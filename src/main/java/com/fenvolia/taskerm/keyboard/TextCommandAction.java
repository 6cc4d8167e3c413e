package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class TextCommandAction extends TextInputAction {

   @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // selectFirstMatch with its default action, which selects the first occurrence.
        return receiver.selectText(text);
    }
}
