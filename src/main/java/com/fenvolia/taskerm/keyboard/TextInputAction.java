/*
 * Base for actions that carry a text argument; evaluate hands the stored text to the subclass's
 * matches, which does the actual work.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public abstract class TextInputAction extends InputAction {
    private String text;

    public TextInputAction() {
        super();
    }

    public abstract boolean matches(InputSender receiver, String text);

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean evaluate(InputSender inputSender) {
        Intrinsics.checkParameterIsNotNull(inputSender, "inputSender");
        String text = this.text;
        // setText must run before evaluate. While text is null, evaluate returns false and matches
        // is never called.
        if (text != null) {
            return this.matches(inputSender, text);
        }

        return false;
    }
}
