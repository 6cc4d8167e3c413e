package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

/**
 * Colours of the app's current theme (light or dark, see ThemeUtils), for views drawn outside an
 * activity such as floating bubbles and toasts.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The colour icons and labels are tinted with. */
    public static int getTintColor(Context context) {
        return getColor(context, android.R.attr.colorControlNormal);
    }

    public static int getBackgroundColor(Context context) {
        return getColor(context, android.R.attr.colorBackground);
    }

    public static int getTextColor(Context context) {
        return getColor(context, android.R.attr.textColorPrimary);
    }

    // The attribute may hold a colour or a colour state list; either gives its default colour.
    private static int getColor(Context context, int attr) {
        TypedArray values = new ContextThemeWrapper(context, ThemeUtils.getThemeId(context)).obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColor(0, Color.GRAY);
        } finally {
            values.recycle();
        }
    }
}
