package com.fenvolia.taskerm.structuredoutput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvolia.taskerm.util.StructureParser;

import java.util.Arrays;
import java.util.Collections;

import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StructureTypeTest {
    private static StructureParser parsedAs(StructureType type, String text) {
        Pair<StructureType, StructureParser> pair = StructureType.parse(text);
        assertEquals(type, pair.getFirst());
        return pair.getSecond();
    }

    // Detection tries JSON, then HTML/XML, then CSV; a rejecting parser just drops out, and text
    // that no parser takes (or null) gives null.
    @Test
    public void parsePicksFirstTypeThatAcceptsTheText() {
        assertEquals(Arrays.asList("1", "2"), parsedAs(StructureType.JSON, "[{\"a\":1},\n{\"a\":2}]").getValues("a"));
        assertEquals(Collections.singletonList("x"), parsedAs(StructureType.HTML_XML, "<r><a>x</a></r>").getValues("a"));
        assertEquals(Arrays.asList("30", "41"), parsedAs(StructureType.CSV, "name,age\nann,30\nbob,41").getValues("age"));
        assertEquals(StructureType.CSV, StructureType.parse("{\"a\":\n1,").getFirst());
        assertNull(StructureType.parse("just text"));
        assertNull(StructureType.parse(null));
    }

    // The chosen type is saved as its ordinal; None and a null type both read back as no type, and
    // the smart-search flag lives in its own file under the same key.
    @Test
    public void prefsStoreTypeByOrdinalAndSmartSearchSeparately() {
        Context context = RuntimeEnvironment.getApplication();
        StructureTypePrefs.setType(context, "k", StructureType.CSV);
        assertEquals(4, context.getSharedPreferences("GlobalStructureTypes", 0).getInt("k", -1));
        assertEquals(StructureType.CSV, StructureTypePrefs.getType(context, "k"));
        StructureTypePrefs.setType(context, "k", StructureType.None);
        assertNull(StructureTypePrefs.getType(context, "k"));
        StructureTypePrefs.setType(context, "k", StructureType.Auto);
        StructureTypePrefs.setType(context, "k", null);
        assertNull(StructureTypePrefs.getType(context, "k"));

        JsonSmartSearchPrefs.INSTANCE.setSmartSearchEnabled(context, "k", true);
        assertTrue(JsonSmartSearchPrefs.INSTANCE.isSmartSearchEnabled(context, "k"));
        assertNull(StructureTypePrefs.getType(context, "k"));
        JsonSmartSearchPrefs.INSTANCE.setSmartSearchEnabled(context, "k", false);
        assertFalse(JsonSmartSearchPrefs.INSTANCE.isSmartSearchEnabled(context, "k"));
    }
}
