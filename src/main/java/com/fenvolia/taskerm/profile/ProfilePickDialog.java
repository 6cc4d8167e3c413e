/*
 * Opens the profile picker for a profile variable and emits the chosen profile's name. pickProfile
 * loads ProjectData for the activity and passes it, with the variable's stored value, to
 * DialogHelper.pickProfile$default. It maps the result through a ProfileNameExtractor. Every
 * failure path uses the same text, "Didn't select profile": a null Single from the picker, the
 * null check after mapping, and a result without a name.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ProjectData;

final class ProfilePickDialog
extends Lambda
implements Function4 {
    public static final ProfilePickDialog INSTANCE = new ProfilePickDialog();

    ProfilePickDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickProfile((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickProfile(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        Single single = DialogHelper.pickProfile$default(activity, ProjectData.dataFor(activity), profileVariable.getValue(), null, false, 24, null);
        // When the picker returns no Single, an already-failed Single is returned, so callers
        // always get a Single to subscribe to.
        if (single == null) {
            single = Single.error(new RuntimeException("Didn't select profile"));
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.error(RuntimeException(errorString))");
            return single;
        }
        // A fresh extractor per call carries the same error text as the fallback paths.
        single = single.map(new ProfileNameExtractor<>("Didn't select profile"));
        if (single == null) {
            single = Single.error(new RuntimeException("Didn't select profile"));
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.error(RuntimeException(errorString))");
            return single;
        }
        return single;
    }
}
