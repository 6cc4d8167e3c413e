/*
 * Opens a directory-selection dialog that starts from the profile variable's current value and
 * uses the optional timeout, and returns a Single of the chosen path. Because it is a Lambda of
 * arity 4, callers reach it through Function4 with the activity, the variable, the inactive flag
 * and the timeout.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class DirectorySelector extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final DirectorySelector INSTANCE = new DirectorySelector();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        // Unboxing the inactive flag throws if it is null, while the timeout stays a Long and may
        // be null.
        return selectDirectory((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> selectDirectory(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The flags given to the dialog are fixed, and mapping through DirectoryPathIdentity
        // leaves the emitted path as it is.
        Single map = DialogHelper.dialogSelectDirectory(activity, false, profileVariable.getValue(), true, false, timeout).map(DirectoryPathIdentity.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogSelectDirectory(ac\u2026s = timeoutMs).map { it }");
        return map;
    }

    DirectorySelector() {
        super(4);
    }
}
