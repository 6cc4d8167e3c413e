/*
 * Asks for an on/off choice for a profile variable and emits the answer as text. pickOnOff passes
 * the variable's name and default value to DialogHelper.onOff$default. It then maps the answer
 * through OnOffMapper, which converts it using the strings "on" and "off". invoke casts its four
 * arguments and forwards them.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class OnOffDialog
extends Lambda
implements Function4 {
    public static final OnOffDialog INSTANCE = new OnOffDialog();

    OnOffDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickOnOff((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickOnOff(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The dialog is opened with the variable's default value, not its stored value.
        Single single = DialogHelper.onOff$default(activity, profileVariable.getName(), profileVariable.getDefaultValue(), 0, 8, null).map(OnOffMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogOnOff(activity, pr\u2026ed(ON_VALUE, OFF_VALUE) }");
        return single;
    }
}
