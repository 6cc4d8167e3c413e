/*
 * Lists the kinds of structured text, each with a label string resource and, for JSON, HTML_XML
 * and CSV, a function that builds a parser from text. parse tries every type in declaration order,
 * skipping None and Auto because they have no getter. Each getter call is wrapped in
 * ResourceStrings.tryOrNull, and each non-null type and parser pair is kept; the first one kept is
 * returned. getValueForBundle exposes the ordinal, which StructureTypePrefs stores as the
 * persisted value.
 */
package com.fenvolia.taskerm.structuredoutput;

import androidx.annotation.Keep;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Pair;

import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StructureParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixletro.android.taskerm.R;

@Keep
public enum StructureType {
    /**
     * None and Auto have no parser getter, so parse never returns them.
     */
    None(R.string.word_none, null),
    Auto(R.string.ml_auto, null),
    JSON(R.string.json, (kotlin.jvm.functions.Function1) JsonParserGetter.INSTANCE),
    HTML_XML(R.string.html_xml, (kotlin.jvm.functions.Function1) XmlParserGetter.INSTANCE),
    CSV(R.string.csv, (kotlin.jvm.functions.Function1) CsvParserGetter.INSTANCE);

    /**
     * Built with a null DefaultConstructorMarker, the Kotlin form of a companion object.
     */
    public static final StructureTypeCompanion Companion = new StructureTypeCompanion(null);

    private final kotlin.jvm.functions.Function1<String, StructureParser> specificParserGetter;

    private final int stringResId;

    StructureType(int stringResId, kotlin.jvm.functions.Function1<String, StructureParser> specificParserGetter) {
        this.stringResId = stringResId;
        this.specificParserGetter = specificParserGetter;
    }

    public final kotlin.jvm.functions.Function1<String, StructureParser> getSpecificParserGetter() {
        return this.specificParserGetter;
    }

    public final int getStringResId() {
        return this.stringResId;
    }

    public final int getValueForBundle() {
        // The ordinal is the stored form, e.g. JSON is 2 and CSV is 4, so reordering or inserting
        // constants changes what saved values map to.
        return ordinal();
    }

    // For Kotlin callers that call parse on the enum itself.
    public static Pair<StructureType, StructureParser> parse(String text) {
        return Companion.parse(text);
    }

    public static final class StructureTypeCompanion {
        private StructureTypeCompanion() {
        }

        public StructureTypeCompanion(DefaultConstructorMarker marker) {
            this();
        }

        // Pairs the text with the first type whose parser accepts it, or null if none does
        public final Pair<StructureType, StructureParser> parse(String text) {
            Pair result;
            // Null text returns before any getter runs.
            if (text == null) {
                return null;
            }
            // Every successful parse is collected before one is picked, so HTML_XML and CSV still
            // run after JSON has matched.
            Collection results = new ArrayList();
            StructureType[] types = StructureType.values();
            for (StructureType type : types) {
                kotlin.jvm.functions.Function1 getter = type.getSpecificParserGetter();
                if (getter != null) {
                    // A null result from tryOrNull is simply not collected.
                    result = (Pair) ResourceStrings.tryOrNull(null, (kotlin.jvm.functions.Function0) () -> new Pair<>(type, getter.invoke(text)), 1, null);
                } else {
                    result = null;
                }
                if (result != null) {
                    results.add(result);
                }
            }
            // Declaration order sets priority, JSON then HTML_XML then CSV. Text that no getter
            // accepts leaves the list empty and gives null.
            return (Pair) CollectionsKt.firstOrNull((List) results);
        }
    }
}
