/*
 * Converts dp and sp sizes to pixels with the given Context's display metrics, and reads the
 * physical screen size through TaskerUtil. The int and float variants all end in dpToPx or spToPx,
 * so the density is read in just those two places.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;
import net.ixletro.android.taskerm.TaskerUtil;

public final class DisplayUtilsKt {
    public static final float dpToPx(Context context, float f) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is f times the display density: at
        // density 2.0, 16dp gives 32.0px.
        return TypedValue.applyDimension(1, f, resources.getDisplayMetrics());
    }

    public static final int dpToPxInt(Context context, int i) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        // The cast truncates toward zero instead of rounding, so 3dp at density 1.5 is 4.5px and
        // becomes 4.
        return (int) dpToPx(context, (float) i);
    }

    /**
     * This goes through dpToPx, so it scales by density, not scaledDensity.
     */
    public static final float floatDpToPx(float f, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return dpToPx(context, f);
    }

    public static final Point getRealDisplaySize(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Point point = TaskerUtil.getRealDisplaySize(context);
        // A null size from TaskerUtil is rejected here, so callers can read x and y without their
        // own checks.
        Intrinsics.checkExpressionValueIsNotNull(point, "Utils.getRealDisplaySize(this)");
        return point;
    }

    public static final int getRealDisplayHeight(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return getRealDisplaySize(context).y;
    }

    public static final int intDpToPx(int i, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return dpToPxInt(context, i);
    }

    /**
     * Scales by scaledDensity via spToPx and returns an unrounded float.
     */
    public static final float intSpToPx(int i, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return spToPx(context, (float) i);
    }

    public static final float spToPx(Context context, float f) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // scaledDensity includes the user's font scale, so 14sp at a scaledDensity of 3.0 gives
        // 42.0px, with no rounding.
        return resources.getDisplayMetrics().scaledDensity * f;
    }
}
