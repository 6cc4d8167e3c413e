/*
 * Pairs a given activity with a theme id fixed at construction. The theme id may be null, while a
 * null activity is rejected with an exception.
 */
package com.fenvolia.taskerm.helper;

import android.app.Activity;

public final class FixedThemeActivity extends ThemedActivity {
    private final Activity activity;
    private final Integer themeId;

    public FixedThemeActivity(Integer themeId, Activity activity) {
        super(null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.themeId = themeId;
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public Integer getThemeId() {
        return this.themeId;
    }
}
