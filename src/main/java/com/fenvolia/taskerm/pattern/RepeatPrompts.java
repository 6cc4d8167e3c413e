package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;

import net.ixletro.android.taskerm.R;

/**
 * Asks how often a regex piece repeats. The prompt names the piece, and the typed answer is
 * returned as entered.
 */
final class RepeatPrompts {
    private RepeatPrompts() {
    }

    static String askText(Activity activity, String toRepeat, int promptResId) {
        return DialogHelper.dialogInput(activity, R.string.repeat, activity.getString(promptResId, toRepeat), null, null, null, null, 120, null).blockingGet();
    }
}
