package net.ixletro.android.taskerm;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Simple pattern matching, as profile arguments use it: the whole value must match, ignoring case;
 * '/' separates alternatives, '*' stands for any characters (also none), '+' for at least one,
 * and a leading '!' matches what the rest doesn't.
 */
public final class Expr {
    private Expr() {
    }

    /** Whether value (null counts as empty) matches pattern, e.g. "*.jpg/*.png" matches "a.PNG". */
    public static boolean matches(String pattern, String value) {
        if (pattern == null) return false;
        if (pattern.startsWith("!")) return !matches(pattern.substring(1), value);
        String text = value == null ? "" : value.toLowerCase(Locale.ROOT);
        for (String alternative : pattern.toLowerCase(Locale.ROOT).split("/", -1)) {
            StringBuilder regex = new StringBuilder();
            for (char c : alternative.toCharArray()) {
                if (c == '*') regex.append(".*");
                else if (c == '+') regex.append(".+");
                else regex.append(Pattern.quote(String.valueOf(c)));
            }
            if (Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches()) return true;
        }
        return false;
    }
}
