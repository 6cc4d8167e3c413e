/*
 * Abstract source of an activity and an optional theme id. Because the no-argument constructor is
 * private, subclasses must call the constructor that takes the marker, whose argument is unused.
 */
package com.fenvolia.taskerm.helper;

import android.app.Activity;

public abstract class ThemedActivity {
    public abstract Activity getActivity();

    public abstract Integer getThemeId();

    private ThemedActivity() {
    }

    public ThemedActivity(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
