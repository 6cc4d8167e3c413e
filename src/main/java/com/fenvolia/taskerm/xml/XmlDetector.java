package com.fenvolia.taskerm.xml;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

/**
 * Tells whether a text is XML or HTML markup: it starts with a tag, ends with one, and holds at
 * least one element.
 */
public final class XmlDetector {
    private XmlDetector() {
    }

    public static boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        if (!trimmed.startsWith("<") || !trimmed.endsWith(">")) {
            return false;
        }
        return Jsoup.parse(trimmed, "", Parser.xmlParser()).children().size() > 0;
    }

    public static boolean isXml(String text) {
        return isValid(text);
    }
}
