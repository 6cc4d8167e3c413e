package net.ixletro.android.taskerm;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tags that list a variable together with where it comes from, e.g. "<action:Project>%name\nLabel",
 * and the way back from such a tag to the variable's name.
 */
public final class TagFormatter {
    private static final Pattern VARIABLE = Pattern.compile("%[A-Za-z0-9_]+");

    public enum TagType {
        Action, Event, State, Profile
    }

    private TagFormatter() {
    }

    /** null when text is empty; extra, if any, goes on a line of its own. */
    public static String format(TagType type, String source, String text, String extra) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        StringBuilder tag = new StringBuilder("<").append(type.name().toLowerCase()).append(':').append(source == null ? "" : source).append('>').append(text);
        if (extra != null && !extra.isEmpty()) {
            tag.append('\n').append(extra);
        }
        return tag.toString();
    }

    /** The first variable name in tag, or tag's first line as a variable name. */
    public static String toVariableName(String tag) {
        Matcher matcher = VARIABLE.matcher(tag);
        if (matcher.find()) {
            return matcher.group();
        }
        String firstLine = tag.split("\n", 2)[0].trim();
        return firstLine.startsWith("%") ? firstLine : "%" + firstLine;
    }
}
