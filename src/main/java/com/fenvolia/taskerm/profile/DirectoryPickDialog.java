/*
 * Opens a directory chooser for a profile variable and emits the chosen path as a string.
 * pickDirectory passes the variable's stored value and timeoutMs to DialogHelper.selectDirectory,
 * then maps the result through IdentityMapper. invoke casts its four arguments and forwards them.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class DirectoryPickDialog
extends Lambda
implements Function4 {
    public static final DirectoryPickDialog INSTANCE = new DirectoryPickDialog();

    DirectoryPickDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // timeoutMs may be null: it is cast to Long and passed on without unboxing.
        return pickDirectory((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickDirectory(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // IdentityMapper throws on a null value, which fails the Single instead of emitting null.
        Single single = DialogHelper.selectDirectory(activity, true, profileVariable.getValue(), false, false, timeoutMs).map(IdentityMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogSelectDirectory(ac\u2026s = timeoutMs).map { it }");
        return single;
    }
}
