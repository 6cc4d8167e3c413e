/*
 * Wraps an Android Message in a DialogResult3 through a one-argument Kotlin function, so callers
 * get the result type that the other mappers here consume.
 */
package com.fenvolia.taskerm.dialog;

import android.os.Message;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MessageWrapper extends Lambda implements Function1 {
    public static final MessageWrapper INSTANCE = new MessageWrapper();

    public final DialogResult3 toDialogMessage(Message message) {
        Intrinsics.checkParameterIsNotNull(message, "it");
        // Each message gets its own new DialogResult3, and a null message is rejected above.
        return new DialogResult3(message);
    }

    MessageWrapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogMessage((Message) input);
    }
}
