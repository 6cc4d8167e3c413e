package com.fenvolia.taskerm.navigationbar;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the tasks of a navigation-bar key from the category of the intent the key sends: the
 * category holds the key's task names joined with "=:=", as a task button stores them.
 */
public final class KeyTaskFinder {
    public static final String SEPARATOR = "=:=";

    public KeyTaskFinder(Context context) {
    }

    /** Null when there is no category. */
    public KeyTask find(String category) {
        if (category == null) return null;
        List<String> names = new ArrayList<>();
        for (String name : category.split(SEPARATOR)) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        return new KeyTask(category, names.toArray(new String[0]));
    }
}
