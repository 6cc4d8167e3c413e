/*
 * Accepts text only when Gson parses it, after trimming, into a JSON object or array; null, blank
 * text, bare scalars and unparseable input all give false, and isJson gives the same answer.
 */
package com.fenvolia.taskerm.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Tells whether a text is a JSON object or array.
 */
public final class JsonValidator {
    private JsonValidator() {
    }

    public static boolean isValid(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        // A bare scalar such as 42 or "x" is turned away here, before any parsing.
        if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(trimmed);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isJson(String text) {
        return isValid(text);
    }
}
