/*
 * Asks a true-or-false question titled with the variable's name and description, then turns the
 * answer into text through TrueFalseMapper. The TrueOrFalse type uses it as both its picker and
 * its alternative, because that entry supplies no separate alternative.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

final class TrueFalseDialog extends Lambda<Single<String>> implements Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> {
    public static final TrueFalseDialog INSTANCE = new TrueFalseDialog();

    TrueFalseDialog() {
        super(4);
    }

    public final Single<String> createTrueFalseDialog(Activity activity, ProfileVariable profileVariable, boolean flag, Long extra) {
        return DialogHelper.dialogTrueFalse(activity, profileVariable.getName(), profileVariable.getDescription(), 0, 8, null).map(TrueFalseMapper.INSTANCE);
    }

    @Override // kotlin.jvm.functions.Function4
    public final Single<String> invoke(Activity activity, ProfileVariable profileVariable, Boolean bool, Long extra) {
        return createTrueFalseDialog(activity, profileVariable, bool.booleanValue(), extra);
    }
}
