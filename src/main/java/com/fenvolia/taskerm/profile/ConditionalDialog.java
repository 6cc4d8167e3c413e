/*
 * Chooses between an immediate empty answer and a generic picker. When SdkVersion.checks reports
 * enabled, pickAnyOrEmpty returns a Single that emits "" and shows no dialog. Otherwise it returns
 * DialogHelper.pickAny for the activity unchanged. invoke casts its four arguments and forwards
 * them.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.SdkVersion;

import io.reactivex.Single;

final class ConditionalDialog
extends Lambda
implements Function4 {
    public static final ConditionalDialog INSTANCE = new ConditionalDialog();

    ConditionalDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickAnyOrEmpty((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickAnyOrEmpty(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        Single single;
        // The switch is read on every call, so a change to it applies from the next invocation.
        if (SdkVersion.checks.isEnabled()) {
            // Single.just emits "" at once to each subscriber, and nothing is shown.
            single = Single.just("");
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(\"\")");
        } else {
            single = DialogHelper.pickAny(activity);
        }
        return single;
    }
}
