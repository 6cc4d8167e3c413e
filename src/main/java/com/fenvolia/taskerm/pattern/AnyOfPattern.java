/*
 * Builds a character class for the regex. It asks the user for characters in an input dialog and
 * puts the answer between square brackets, so typing abc gives [abc].
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import net.ixletro.android.taskerm.R;

final class AnyOfPattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final AnyOfPattern INSTANCE = new AnyOfPattern();

    AnyOfPattern() {
        super(1);
    }

    public final String anyOfPattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        // blockingGet waits on the calling thread for the dialog's answer, which is inserted as
        // returned.
        return "[" + DialogHelper.dialogInput(activity, R.string.any_of_certain_characters, Integer.valueOf(R.string.which_characters_do_you_want_to_allow), null, null, null, null, 120, null).blockingGet() + "]";
    }

    @Override
    public Object invoke(Object o) {
        return anyOfPattern((Activity) o);
    }
}
