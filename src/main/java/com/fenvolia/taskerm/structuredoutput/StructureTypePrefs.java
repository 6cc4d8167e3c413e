package com.fenvolia.taskerm.structuredoutput;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.util.ResourceStrings;

public final class StructureTypePrefs {
    public static final StructureTypePrefs INSTANCE = new StructureTypePrefs();

    private StructureTypePrefs() {
    }

    private final SharedPreferences getPreferences(Context context) {
        // This file is keyed by the same strings the caller uses for
        // JsonSmartSearchPrefs, but it is a separate file.
        return context.getSharedPreferences("GlobalStructureTypes", Context.MODE_PRIVATE);
    }

    public final void setStructureType(Context context, String key, StructureType type) {
        // Stores the ordinal, for example Auto as 1 and CSV as 4. Storing None writes 0, so None
        // reads back as null, the same as a missing key.
        Integer value = type != null ? Integer.valueOf(type.getValueForBundle()) : null;
        SharedPreferences preferences = getPreferences(context);
        DialogRunner.setInt(context, key, value, preferences);
    }

    // For Kotlin callers that use the short names on the class.
    public static void setType(Context context, String key, StructureType type) {
        INSTANCE.setStructureType(context, key, type);
    }

    public static StructureType getType(Context context, String key) {
        return INSTANCE.getStructureType(context, key);
    }

    public final StructureType getStructureType(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        int value = DialogRunner.getInt(context, key, 0, preferences);
        // 0 (also the value of None) reads back as no type
        return value == 0 ? null : ResourceStrings.enumFromOrdinal(value, StructureType.class);
    }
}
