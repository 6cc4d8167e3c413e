/*
 * Fills a TextView with a number read by string resource id from one of three ViewOption sources:
 * default, secondary or tertiary. The number is either an int from the option or a boolean turned
 * into 1 or 0. Each public call first runs applyOption, which hides the view and returns the
 * option only if it is available. setTextValue then either shows the number or leaves the view
 * hidden. So a missing view option, a missing int or a value of 0 all end with the view gone.
 */
package com.fenvolia.taskerm.util;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.TextView;

public final class TextViewHelper {
    /**
     * Always hides the view first, so it stays hidden unless setTextValue later
     * shows it. A null view, null option or unavailable option returns null, and callers then skip
     * the update.
     */
    final private static ViewOption applyOption(TextView view, ViewOption option) {
        if (view == null) return null;
        {
            view.setVisibility(View.GONE);
            if (null == option) return null;
            else {
                if (!option.isAvailable()) return null;
                else return option;
            }
        }
    }

    final private static ViewOption firstOption(TextView view) {
        return applyOption(view, ViewOption.Companion.getDefault());
    }

    final private static ViewOption secondOption(TextView view) {
        return applyOption(view, ViewOption.Companion.getSecondary());
    }

    final private static ViewOption thirdOption(TextView view) {
        return applyOption(view, ViewOption.Companion.getTertiary());
    }

    /**
     * A null from option.getInt skips setTextValue, so the view keeps the GONE state that
     * applyOption already set.
     */
    final private static void setTextFromOption(TextView view, int stringRes, ViewOption option) {
        if (null == option) return;
        {
            Integer value = option.getInt(stringRes);
            if (value != null) {
                setTextValue(view, new NumberValue(value.intValue()));
            }
        }
    }

    @TargetApi(value = 16)
    public final static void setTextDefault(TextView view, int stringRes) {
        setTextFromOption(view, stringRes, firstOption(view));
    }

    @TargetApi(value = 16)
    public final static void setTextSecondary(TextView view, int stringRes) {
        setTextFromOption(view, stringRes, secondOption(view));
    }

    @TargetApi(value = 16)
    public final static void setTextTertiary(TextView view, int stringRes) {
        setTextFromOption(view, stringRes, thirdOption(view));
    }

    @TargetApi(value = 16)
    final private static void setVisibleFromOption(TextView view, int stringRes, ViewOption option) {
        if (null == option) return;
        // true becomes 1 and false becomes 0. Through setTextValue, false leaves the view hidden
        // and true shows it with the text "1".
        final NumberValue numberValue = new NumberValue((option.getBoolean(stringRes)) ? 1 : 0);
        setTextValue(view, numberValue);
    }

    /**
     * The int parameter is passed on as the resource id that is read from the option.
     */
    @TargetApi(value = 16)
    public final static void setVisibleDefault(TextView view, int visible) {
        setVisibleFromOption(view, visible, firstOption(view));
    }

    @TargetApi(value = 16)
    public final static void setVisibleSecondary(TextView view, int visible) {
        setVisibleFromOption(view, visible, secondOption(view));
    }

    @TargetApi(value = 16)
    public final static void setVisibleTertiary(TextView view, int visible) {
        setVisibleFromOption(view, visible, thirdOption(view));
    }

    /**
     * Shows the number only when value is non-null and non-zero. A null value
     * or 0 hides the view, and a null view is ignored.
     */
    @TargetApi(value = 16)
    public final static void setTextValue(TextView view, NumberValue value) {
        final Integer valueInt = (value != null) ? value.getValue() : null;
        // A null NumberValue gives ResourceStrings.isTrue a null Boolean. valueInt is null only in
        // that same case, so the show branch needs a present, non-zero value.
        final boolean hasText = ResourceStrings.isTrue((value != null) ? Boolean.valueOf(value.hasValue()) : null);
        {
            if (null == view) return;
            if (hasText && (null != valueInt)) {
                view.setText((null != valueInt) ? String.valueOf(valueInt.intValue()) : null);
                view.setVisibility(View.VISIBLE);
            } else view.setVisibility(View.GONE);
        }
    }

}
