package com.fenvolia.taskerm.structuredoutput;

import c.f.b.m;

import com.fenvolia.taskerm.json.JsonStructure;
import com.fenvolia.taskerm.json.JsonValidator;

final class JsonParserGetter extends m implements c.f.a.b_2 {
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
        // The message contains the whole input text, so a long input gives a long message.
        throw new RuntimeException("Invalid JSON " + it);
    }
}
