package com.fenvolia.taskerm.structuredoutput;

import androidx.annotation.Keep;

import c.a.j;
import c.f.b.g;
import c.l_2;

import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StructureParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ixletro.android.taskerm.R;

@Keep
public enum StructureType {
    /**
     * Declaration order is persisted, because getValueForBundle stores the ordinal: None 0, Auto
     * 1, JSON 2, HTML_XML 3, CSV 4. Reordering or inserting constants changes the meaning of saved
     * values.
     */
    None(R.string.word_none, null),
    Auto(R.string.ml_auto, null),
    /**
     * Only types with a getter take part in parse. None and Auto have none.
     */
    JSON(R.string.json, (c.f.a.b_2) JsonParserGetter.INSTANCE),
    HTML_XML(R.string.html_xml, (c.f.a.b_2) XmlParserGetter.INSTANCE),
    CSV(R.string.csv, (c.f.a.b_2) CsvParserGetter.INSTANCE);

    public static final StructureTypeCompanion Companion = new StructureTypeCompanion(null);

    private final c.f.a.b_2<String, StructureParser> specificParserGetter;

    private final int stringResId;

    StructureType(int stringResId, c.f.a.b_2<String, StructureParser> specificParserGetter) {
        this.stringResId = stringResId;
        this.specificParserGetter = specificParserGetter;
    }

    public final c.f.a.b_2<String, StructureParser> getSpecificParserGetter() {
        return this.specificParserGetter;
    }

    public final int getStringResId() {
        return this.stringResId;
    }

    public final int getValueForBundle() {
        return ordinal();
    }

    public static final class StructureTypeCompanion {
        private StructureTypeCompanion() {
        }

        public StructureTypeCompanion(g marker) {
            this();
        }

        // Pairs the text with the first type whose parser accepts it, or null if none does
        public final l_2<StructureType, StructureParser> parse(String text) {
            l_2 result;
            // Null text returns null before any parser runs.
            if (text == null) {
                return null;
            }
            Collection results = new ArrayList();
            StructureType[] types = StructureType.values();
            for (StructureType type : types) {
                // Candidates are tried in declaration order: JSON, then HTML_XML, then CSV.
                c.f.a.b_2 getter = type.getSpecificParserGetter();
                if (getter != null) {
                    // Getters reject text by throwing, as JsonParserGetter does. The call goes
                    // through tryOrNull so that a rejection yields no pair for that type.
                    result = (l_2) ResourceStrings.tryOrNull(null, (c.f.a.a_2) () -> new l_2<>(type, getter.invoke(text)), 1, null);
                } else {
                    result = null;
                }
                if (result != null) {
                    results.add(result);
                }
            }
            return (l_2) j.f((List) results);
        }
    }
}
