/*
 * Reads the action's text as two comma-separated integers and asks the sender to select that
 * range. Returns false unless both parts parse.
 */
package com.fenvolia.taskerm.keyboard;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PairCommandAction extends TextInputAction {
   @Override
    public boolean matches(InputSender receiver, String text) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // text is "start,end"
        List parts = StringsKt.split((CharSequence) text, new String[]{","}, false, 0);
        String first = (String) CollectionsKt.getOrNull(parts, 0);
        if (first != null) {
            Integer start = StringsKt.toIntOrNull(first);
            if (start != null) {
                int startValue = ((Number) start).intValue();
                String second = (String) CollectionsKt.getOrNull(parts, 1);
                if (second != null) {
                    Integer end = StringsKt.toIntOrNull(second);
                    if (end != null) {
                        int endValue = ((Number) end).intValue();
                        return receiver.setSelection(startValue, endValue);
                    }
                }

                return false;
            }
        }

        return false;
    }
}
