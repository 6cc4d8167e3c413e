/*
 * Formats a float array with one value per line, each value rounded through FloatFormatter, after
 * a leading newline.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FloatArrayFormatter extends Lambda implements Function1 {
    public static final FloatArrayFormatter INSTANCE = new FloatArrayFormatter();

    public final String formatValues(float[] fArr) {
        // A null array gives "\n" followed by "null". The -1 limit joins every element, so "..."
        // is never appended.
        return "\n" + (fArr != null ? ArraysKt.joinToString(fArr, (CharSequence) "\n", "", "", -1, "...", (Function1) FloatFormatter.INSTANCE) : null);
    }

    FloatArrayFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return formatValues((float[]) input);
    }
}
