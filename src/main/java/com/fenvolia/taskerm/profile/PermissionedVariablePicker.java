/*
 * Wraps another four-argument picker so that the permissions listed by a ProfileVariableType are
 * requested before that picker runs. pick builds a PermissionRequester on the activity. Once its
 * Single emits, pick flatMaps into the wrapped picker with the same activity, variable, resolve
 * flag and timeout. The result is whatever string that picker emits.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.functions.Function4;

import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Arrays;

final class PermissionedVariablePicker extends kotlin.jvm.internal.Lambda implements Function4 {
    final ProfileVariableType variableType;

    final Function4 picker;

    PermissionedVariablePicker(Function4 picker, ProfileVariableType variableType) {
        super(4);
        this.picker = picker;
        this.variableType = variableType;
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object resolve, Object timeoutMs) {
        // resolve is unboxed, so it must be a non-null Boolean. timeoutMs stays boxed and may be
        // null.
        return pick((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) resolve).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pick(final Activity activity, final ProfileVariable profileVariable, final boolean resolve, final Long timeoutMs) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        String[] permissions = this.variableType.getPermissions();
        // Asks for the type's permissions first, then runs the wrapped picker
        Single flatMap = new PermissionRequester((Context) activity, 111, Arrays.copyOf(permissions, permissions.length)).requestPermissions(activity).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                return afterPermissions((SimpleResult) o);
            }

            public final Single<String> afterPermissions(SimpleResult it) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                // The SimpleResult is not inspected, so the picker runs whenever the permission
                // Single succeeds. If that Single errors, flatMap never calls the picker and the
                // error passes through.
                return (Single) picker.invoke(activity, profileVariable, Boolean.valueOf(resolve), timeoutMs);
            }
        });
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(flatMap, "Permissions(activity, 11…ileVariable, timeoutMs) }");
        return flatMap;
    }
}
