/*
 * Reads the action's text as a whole number of milliseconds and hands it to MiscUtils.sleepMillis,
 * returning whether the text was a number.
 */
package com.fenvolia.taskerm.keyboard;

import com.fenvolia.taskerm.util.MiscUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DelayAction extends TextInputAction {
    public DelayAction() {
    }

    @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Long delay = StringsKt.toLongOrNull(text);
        if (delay != null) {
            long millis = ((Number) delay).longValue();
            // Zero and negative values still parse, so "0" or "-5" return true without a sleep
            // call, while "250" passes 250 on.
            if (millis > 0L) {
                MiscUtils.sleepMillis(millis);
            }

            return true;
        } else {
            // Text that is not a plain long, such as "1s", lands here.
            return false;
        }
    }
}
