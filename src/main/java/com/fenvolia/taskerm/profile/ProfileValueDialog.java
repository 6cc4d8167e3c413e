/*
 * Asks for a value for a profile variable and returns DialogHelper.pickValue's Single as it is.
 * pickProfileValue passes only the activity and the variable's name. invoke casts its four
 * arguments and forwards them.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class ProfileValueDialog
extends Lambda
implements Function4 {
    public static final ProfileValueDialog INSTANCE = new ProfileValueDialog();

    ProfileValueDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // A null flag throws NullPointerException when unboxed.
        return pickProfileValue((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickProfileValue(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // No mapping is applied, so emissions and errors from the helper reach the caller
        // unchanged.
        return DialogHelper.pickValue(activity, profileVariable.getName());
    }
}
