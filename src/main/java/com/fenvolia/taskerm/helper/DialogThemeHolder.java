/*
 * Provides the activity and theme of a ThemedDialogFragment as a ThemedActivity. The activity is
 * read from the fragment on every call. The theme id is read from the fragment's arguments under
 * the key theme on the first getThemeId call, and the Kotlin lazy delegate keeps that result for
 * later calls.
 */
package com.fenvolia.taskerm.helper;

import android.app.Activity;

import kotlin.LazyKt;

import net.ixletro.android.taskerm.ThemedDialogFragment;

public final class DialogThemeHolder extends ThemedActivity {
    private final ThemedDialogFragment dialogFragment;
    /**
     * Runs ThemeIdInitializer at most once, so changing the fragment's arguments afterwards does
     * not change the theme id.
     */
    private final kotlin.Lazy themeId$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) new ThemeIdInitializer());

    /**
     * Property reference describing themeId, used alongside the lazy delegate.
     */
    static final kotlin.reflect.KProperty[] themeIdProperties = {(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(DialogThemeHolder.class), "themeId", "getThemeId()Ljava/lang/Integer;"))};

    public DialogThemeHolder(ThemedDialogFragment dialogFragment) {
        super(null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(dialogFragment, "dialogFragment");
        this.dialogFragment = dialogFragment;
    }

    public final ThemedDialogFragment getDialogFragment() {
        return this.dialogFragment;
    }

    @Override
    public Activity getActivity() {
        // Returns whatever the fragment reports, which is null when the fragment is not attached
        // to an activity.
        return this.dialogFragment.getActivity();
    }

    @Override
    public Integer getThemeId() {
        kotlin.Lazy lazy = this.themeId$delegate;
        kotlin.reflect.KProperty kProperty = themeIdProperties[0];
        return (Integer) lazy.getValue();
    }

    // Reads the theme id from the dialog arguments; 0 means no theme
    final class ThemeIdInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        ThemeIdInitializer() {
            super(0);
        }

        public final Integer loadThemeId() {
            // Requires the fragment to have arguments, or this throws. A missing theme key reads
            // as 0.
            Integer valueOf = Integer.valueOf(DialogThemeHolder.this.getDialogFragment().getArguments().getInt("theme"));
            if (valueOf.intValue() == 0) {
                return null;
            }
            return valueOf;
        }

        @Override
        public Integer invoke() {
                return loadThemeId();
            }
    }
}
