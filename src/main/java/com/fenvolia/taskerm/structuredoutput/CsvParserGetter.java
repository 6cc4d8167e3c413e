package com.fenvolia.taskerm.structuredoutput;

import c.f.b.m;

import com.fenvolia.taskerm.inputlines.CsvStructure;

final class CsvParserGetter extends m implements c.f.a.b_2 {
    public static final CsvParserGetter INSTANCE = new CsvParserGetter();

    CsvParserGetter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((String) o);
    }

    /**
     * Does no validation, so this getter never throws by itself. Any rejection of text has to come
     * from CsvStructure.
     */
    public final CsvStructure invoke(String it) {
        return new CsvStructure(it);
    }
}
