package net.ixletro.android.taskerm;

import android.graphics.Color;

/** Colour text ("#RRGGBB", "#AARRGGBB" or a colour name) to colour ints. */
public final class Colors {
    private Colors() {
    }

    /** Throws IllegalArgumentException for text that is not a colour. */
    public static int parseColor(String text) {
        return Color.parseColor(text.trim());
    }

    /** fallback when text is null or not a colour. */
    public static int parseColorOr(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return parseColor(text);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
