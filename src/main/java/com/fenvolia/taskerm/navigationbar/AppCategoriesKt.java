/*
 * Holds the fixed lookup data for app-category keys: a list of default task ids, a map from
 * Android app-launch categories to task ids using that same set of six ids, and a pattern for task
 * references. Each getter builds a fresh object on every call, so callers may change what they get
 * without affecting others.
 */
package com.fenvolia.taskerm.navigationbar;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

public final class AppCategoriesKt {

    private static final Integer[] createDefaultTaskIds() {
        // Same six values as the values of the category map, listed in ascending order.
        return new Integer[]{64, 65, 207, 208, 209, 210};
    }

    public static final Integer[] getDefaultTaskIds() {
        return createDefaultTaskIds();
    }

    private static final HashMap<String, Integer> createCategoryMap() {
        // Categories not listed here have no entry, so a lookup returns null for them.
        return MapsKt.hashMapOf(new Pair[]{new Pair("android.intent.category.APP_BROWSER", 64), new Pair("android.intent.category.APP_CONTACTS", 207), new Pair("android.intent.category.APP_EMAIL", 65), new Pair("android.intent.category.APP_MUSIC", 209), new Pair("android.intent.category.APP_CALCULATOR", 210), new Pair("android.intent.category.APP_CALENDAR", 208)});
    }

    public static final HashMap<String, Integer> getCategoryMap() {
        return createCategoryMap();
    }

    private static final Regex createTaskPattern() {
        // Captures the text between "task(" and the nearest ")"; in "task(A) task(B)" the matches
        // capture A, then B.
        return new Regex("task\\((.+?)\\)");
    }

    public static final Regex getTaskPattern() {
        return createTaskPattern();
    }
}
