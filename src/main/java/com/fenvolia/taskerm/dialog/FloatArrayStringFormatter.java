/*
 * Renders a float array as comma-separated text for display.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FloatArrayStringFormatter extends Lambda implements Function1 {
    public static final FloatArrayStringFormatter INSTANCE = new FloatArrayStringFormatter();

    public final String formatCsv(float[] fArr) {
        Intrinsics.checkParameterIsNotNull(fArr, "it");
        // Uses each Float's default text with no spaces, so {1.0f, 0.5f} gives "1.0,0.5". The -1
        // limit means no truncation, and an empty array gives "".
        return ArraysKt.joinToString(fArr, (CharSequence) ",", "", "", -1, "...", null);
    }

    FloatArrayStringFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return formatCsv((float[]) input);
    }
}
