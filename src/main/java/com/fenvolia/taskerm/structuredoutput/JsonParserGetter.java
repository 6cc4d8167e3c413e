/*
 * Singleton Kotlin function object behind StructureType.JSON: it checks the text with
 * JsonValidator and wraps valid text in a JsonStructure. Any other input throws instead of
 * returning null.
 */
package com.fenvolia.taskerm.structuredoutput;

import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.json.JsonStructure;
import com.fenvolia.taskerm.json.JsonValidator;

final class JsonParserGetter extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final JsonParserGetter INSTANCE = new JsonParserGetter();

    JsonParserGetter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((String) o);
    }

    public final JsonStructure invoke(String it) {
        if (JsonValidator.isValid(it)) {
            return new JsonStructure(it);
        }
        // The exception message holds the whole input text.
        throw new RuntimeException("Invalid JSON " + it);
    }
}
