package com.fenvolia.taskerm.inputlines;

import c.l.p;

import com.fenvolia.taskerm.util.StringUtils;

import org.jetbrains.annotations.Nullable;

public final class LineInputCheck {
    /**
     * Null is never multi-line. Otherwise the result is true only when both checks pass: the
     * newline check, and StringUtils.containsAny for a comma or a semicolon.
     */
    public static final boolean isMultiLine(@Nullable String text) {
        boolean result = true;
        if (text == null) {
            return false;
        }
        if (!p.c((CharSequence) text, (CharSequence) "\n", false, 2, (Object) null) || !StringUtils.containsAny(text, new String[]{",", ";"})) {
            result = false;
        }
        return result;
    }
}
