/*
 * Builds a negated character class. It asks which characters to exclude and returns them between
 * [^ and ], so typing xyz gives [^xyz], which matches one character other than x, y or z.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import net.ixletro.android.taskerm.R;

final class NoneOfPattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final NoneOfPattern INSTANCE = new NoneOfPattern();

    NoneOfPattern() {
        super(1);
    }

    public final String noneOfPattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        // blockingGet waits for the dialog's answer, which is inserted as returned.
        return "[^" + DialogHelper.dialogInput(activity, R.string.none_of_certain_characters, Integer.valueOf(R.string.which_characters_dont_you_want_to_allow), null, null, null, null, 120, null).blockingGet() + "]";
    }

    @Override
    public Object invoke(Object o) {
        return noneOfPattern((Activity) o);
    }
}
