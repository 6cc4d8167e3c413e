/*
 * Decides whether text counts as multi-line input: it must hold a newline and also a comma or
 * semicolon, so "a,b\nc" is true, "a\nb" is false and null is false.
 */
package com.fenvolia.taskerm.inputlines;

import kotlin.text.StringsKt;

import com.fenvolia.taskerm.util.StringUtils;

import org.jetbrains.annotations.Nullable;

public final class LineInputCheck {
    public static final boolean isMultiLine(@Nullable String text) {
        boolean result = true;
        if (text == null) {
            return false;
        }
        if (!StringsKt.contains((CharSequence) text, (CharSequence) "\n", false) || !StringUtils.containsAny(text, new String[]{",", ";"})) {
            result = false;
        }
        return result;
    }
}
