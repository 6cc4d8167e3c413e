package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Window;

import com.fenvolia.taskerm.util.ContextUtils;

/**
 * The app's themes: light or dark following the system's night mode, for screens and dialogs,
 * and lookups of theme attributes.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static int getThemeId(Context context) {
        return ContextUtils.isDarkTheme(context) ? android.R.style.Theme_Material : android.R.style.Theme_Material_Light;
    }

    public static int getThemeResId(Context context) {
        return getThemeId(context);
    }

    public static int getDialogThemeId(Context context) {
        return ContextUtils.isDarkTheme(context) ? android.R.style.Theme_Material_Dialog_Alert : android.R.style.Theme_Material_Light_Dialog_Alert;
    }

    public static void applyTheme(Activity activity) {
        activity.setTheme(getThemeId(activity));
    }

    public static void setTheme(Context context, int themeId) {
        context.setTheme(themeId);
    }

    /**
     * Brings an activity's existing window in line with its current theme: window background
     * and status bar colour, which setTheme alone doesn't change once the window is made.
     */
    public static void initialize(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true) && value.resourceId != 0) {
            window.setBackgroundDrawableResource(value.resourceId);
        }
        if (context.getTheme().resolveAttribute(android.R.attr.statusBarColor, value, true)) {
            window.setStatusBarColor(value.data);
        }
    }

    /** The resource an attribute of the context's theme points to, or 0 if it has none. */
    public static int getAttrResource(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static int getThemeResId(Context context, int attr) {
        return getAttrResource(context, attr);
    }

    public static int getAccentColor(Context context) {
        TypedValue value = new TypedValue();
        new ContextThemeWrapper(context, getThemeId(context)).getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        return value.data;
    }
}
