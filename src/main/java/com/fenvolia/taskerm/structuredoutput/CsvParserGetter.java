/*
 * Singleton Kotlin function object that StructureType.CSV uses to turn text into a CsvStructure.
 * It builds the structure directly, with no validator call, unlike the JSON and XML getters.
 */
package com.fenvolia.taskerm.structuredoutput;

import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.inputlines.CsvStructure;

final class CsvParserGetter extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final CsvParserGetter INSTANCE = new CsvParserGetter();

    CsvParserGetter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Erased Function1 entry point; a non-String argument throws ClassCastException.
        return invoke((String) o);
    }

    public final CsvStructure invoke(String it) {
        return new CsvStructure(it);
    }
}
