/*
 * Asks a yes-or-no question titled with the variable's name and description, then turns the answer
 * into text via YesNoMapper. The YesOrNo type uses it as both its picker and its alternative
 * picker, since that entry supplies no separate alternative.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

final class YesNoDialog extends Lambda<Single<String>> implements Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> {
    public static final YesNoDialog INSTANCE = new YesNoDialog();

    YesNoDialog() {
        super(4);
    }

    public final Single<String> createYesNoDialog(Activity activity, ProfileVariable profileVariable, boolean flag, Long extra) {
        return DialogHelper.dialogYesNo(activity, profileVariable.getName(), profileVariable.getDescription(), 0, 8, null).map(YesNoMapper.INSTANCE);
    }

    @Override // kotlin.jvm.functions.Function4
    public final Single<String> invoke(Activity activity, ProfileVariable profileVariable, Boolean bool, Long extra) {
        return createYesNoDialog(activity, profileVariable, bool.booleanValue(), extra);
    }
}
