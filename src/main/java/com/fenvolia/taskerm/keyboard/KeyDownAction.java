/*
 * Holds one integer code and, when evaluated, passes it to the sender's performEditorAction,
 * returning that call's result.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class KeyDownAction extends InputAction {
    private final int keyCode;

    public KeyDownAction(int keyCode) {
        super();
        this.keyCode = keyCode;
    }

    @Override
    public boolean evaluate(InputSender inputSender) {
        Intrinsics.checkParameterIsNotNull(inputSender, "inputSender");
        return inputSender.performEditorAction(keyCode);
    }
}
