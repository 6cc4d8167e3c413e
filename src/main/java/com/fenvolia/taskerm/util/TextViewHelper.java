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
        final TextView target = view;
        if (target == null) return null;
        {
            target.setVisibility(View.GONE);
            if (null == option) return null;
            else {
                if (!option.isAvailable()) return null;
                else return option;
            }
        }
    }

    final private static ViewOption firstOption(TextView view) {
        final TextView target = view;
        return applyOption(target, ViewOption.Companion.getDefault());
    }

    final private static ViewOption secondOption(TextView view) {
        final TextView target = view;
        return applyOption(target, ViewOption.Companion.getSecondary());
    }

    final private static ViewOption thirdOption(TextView view) {
        final TextView target = view;
        return applyOption(target, ViewOption.Companion.getTertiary());
    }

    /**
     * A null option, or a null int for stringRes, leaves the view hidden by applyOption.
     */
    final private static void setTextFromOption(TextView view, int stringRes, ViewOption option) {
        final TextView target = view;
        if (null == option) return;
        final ViewOption textOption = option;
        {
            Integer value = textOption.getInt(stringRes);
            if (value != null) {
                setTextValue(target, new NumberValue(value.intValue()));
            }
        }
    }

    /**
     * The Default, Secondary and Tertiary variants differ only in which ViewOption they read.
     */
    @TargetApi(value = 16)
    public final static void setTextDefault(TextView view, int stringRes) {
        final TextView target = view;
        final int res = stringRes;
        setTextFromOption(target, res, firstOption(target));
    }

    @TargetApi(value = 16)
    public final static void setTextSecondary(TextView view, int stringRes) {
        final TextView target = view;
        setTextFromOption(target, stringRes, secondOption(target));
    }

    @TargetApi(value = 16)
    public final static void setTextTertiary(TextView view, int stringRes) {
        final TextView target = view;
        final int res = stringRes;
        setTextFromOption(target, res, thirdOption(target));
    }

    /**
     * Maps the boolean to 1 or 0. False hides the view; true shows it with the text "1".
     */
    @TargetApi(value = 16)
    final private static void setVisibleFromOption(TextView view, int stringRes, ViewOption option) {
        final TextView target = view;
        if (null == option) return;
        final ViewOption textOption = option;
        final NumberValue numberValue = new NumberValue((textOption.getBoolean(stringRes)) ? 1 : 0);
        setTextValue(target, numberValue);
    }

    @TargetApi(value = 16)
    public final static void setVisibleDefault(TextView view, int visible) {
        final TextView target = view;
        final int visibleRes = visible;
        setVisibleFromOption(target, visibleRes, firstOption(target));
    }

    @TargetApi(value = 16)
    public final static void setVisibleSecondary(TextView view, int visible) {
        final TextView target = view;
        setVisibleFromOption(target, visible, secondOption(target));
    }

    @TargetApi(value = 16)
    public final static void setVisibleTertiary(TextView view, int visible) {
        final TextView target = view;
        final int visibleRes = visible;
        setVisibleFromOption(target, visibleRes, thirdOption(target));
    }

    /**
     * Shows the number only when value is non-null and non-zero. A null value
     * or 0 hides the view, and a null view is ignored.
     */
    @TargetApi(value = 16)
    public final static void setTextValue(TextView view, NumberValue value) {
        final TextView target = view;
        final Integer valueInt = (value != null) ? value.getValue() : null;
        final boolean hasText = ResourceStrings.isTrue((value != null) ? Boolean.valueOf(value.hasValue()) : null);
        {
            if (null == target) return;
            if (hasText && (null != valueInt)) {
                target.setText((null != valueInt) ? String.valueOf(valueInt.intValue()) : null);
                target.setVisibility(View.VISIBLE);
            } else target.setVisibility(View.GONE);
        }
    }

}
