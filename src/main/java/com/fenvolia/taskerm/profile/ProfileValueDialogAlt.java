/*
 * Follows the same shape as ProfileValueDialog but is backed by DialogHelper.pickValueAlt.
 * pickProfileValueAlt checks its arguments, passes the activity and the variable's name, and
 * returns the helper's Single without mapping it. invoke casts its four untyped arguments first.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class ProfileValueDialogAlt
extends Lambda
implements Function4 {
    public static final ProfileValueDialogAlt INSTANCE = new ProfileValueDialogAlt();

    ProfileValueDialogAlt() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // A null flag throws NullPointerException when unboxed, and a wrong argument type fails
        // the cast.
        return pickProfileValueAlt((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickProfileValueAlt(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // Errors from the helper's Single pass straight to the caller.
        return DialogHelper.pickValueAlt(activity, profileVariable.getName());
    }
}
