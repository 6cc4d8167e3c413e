/*
 * Starts widget creation through createWidgetV2, passing the profile variable's current value, and
 * returns that Single of text unchanged. Because it is a Lambda of arity 4, callers reach it
 * through Function4.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.oldtaskercompat.actions.ActionUtilsKt;

import io.reactivex.Single;

final class WidgetV2Creator extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final WidgetV2Creator INSTANCE = new WidgetV2Creator();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return createWidget((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> createWidget(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        Single<String> createWidgetV2 = ActionUtilsKt.createWidgetV2(activity, profileVariable.getValue());
        // This check throws IllegalStateException if createWidgetV2 returns null, so callers
        // always get a non-null Single.
        Intrinsics.checkExpressionValueIsNotNull(createWidgetV2, "createWidgetV2(activity, profileVariable.value)");
        return createWidgetV2;
    }

    WidgetV2Creator() {
        super(4);
    }
}
