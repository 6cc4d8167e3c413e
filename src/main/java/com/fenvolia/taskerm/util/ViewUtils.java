package com.fenvolia.taskerm.util;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Colours views with a tint: a label's text, an icon's image. A missing (null) view is skipped.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void applyTint(TextView view, int color) {
        if (view != null) view.setTextColor(color);
    }

    public static void applyTint(ImageView view, int color) {
        if (view != null) view.setImageTintList(ColorStateList.valueOf(color));
    }
}
