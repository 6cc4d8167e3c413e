package com.fenvolia.taskerm.helper;

import android.app.Activity;

import c.g_2;

import net.ixletro.android.taskerm.ThemedDialogFragment;

public final class DialogThemeHolder extends ThemedActivity {
    private final ThemedDialogFragment dialogFragment;
    /**
     * Resolved lazily on the first getThemeId call. The fragment's arguments must therefore be set
     * before that call, and later changes are not picked up.
     */
    private final c.f_2 themeId$delegate = g_2.a((c.f.a.a_2) new ThemeIdInitializer());

    static final c.j.g[] themeIdProperties = {(c.j.g) c.f.b.y.a(new c.f.b.w(c.f.b.y.a(DialogThemeHolder.class), "themeId", "getThemeId()Ljava/lang/Integer;"))};

    public DialogThemeHolder(ThemedDialogFragment dialogFragment) {
        super(null);
        c.f.b.l.b(dialogFragment, "dialogFragment");
        this.dialogFragment = dialogFragment;
    }

    public final ThemedDialogFragment getDialogFragment() {
        return this.dialogFragment;
    }

    @Override
    public Activity getActivity() {
        return this.dialogFragment.getActivity();
    }

    /**
     * Every call returns the value cached by the first call.
     */
    @Override
    public Integer getThemeId() {
        c.f_2 lazy = this.themeId$delegate;
        c.j.g kProperty = themeIdProperties[0];
        return (Integer) lazy.b();
    }

    // Reads the theme id from the dialog arguments; 0 means no theme
    final class ThemeIdInitializer extends c.f.b.m implements c.f.a.a_2 {
        ThemeIdInitializer() {
            super(0);
        }

        public final Integer loadThemeId() {
            // A missing "theme" key reads as 0 through getInt's default. Null arguments throw a
            // NullPointerException here.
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
