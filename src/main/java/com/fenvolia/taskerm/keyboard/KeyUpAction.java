/*
 * Holds one integer code and, when evaluated, passes it to the sender's performContextMenuAction,
 * returning that call's result.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class KeyUpAction extends InputAction {
    private final int keyCode;

    public KeyUpAction(int keyCode) {
        super();
        this.keyCode = keyCode;
    }

    @Override
    public boolean evaluate(InputSender inputSender) {
        Intrinsics.checkParameterIsNotNull(inputSender, "inputSender");
        return inputSender.performContextMenuAction(keyCode);
    }
}
