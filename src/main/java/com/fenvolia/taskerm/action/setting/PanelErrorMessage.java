/*
 * Builds the user-facing text for a failed settings-panel launch by appending the throwable's
 * message to a fixed hint about panel support. It holds no state and is shared through one
 * instance.
 */
package com.fenvolia.taskerm.action.setting;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PanelErrorMessage extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return buildErrorMessage((Throwable) obj);
    }

    PanelErrorMessage() {
        super(1);
    }

    public final String buildErrorMessage(Throwable th) {
        // `getMessage()` may be null, in which case string concatenation makes the text end in the
        // word null.
        return "Error opening panel. Your Android version may not support this type of panel. Please use a different panel. Error details: " + th.getMessage();
    }

    public static final PanelErrorMessage instance = new PanelErrorMessage();
}
