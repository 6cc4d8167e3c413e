/*
 * Lets the user choose either a contact or a contact group and emits the string the dialog
 * returns. When resolve is true, that string is passed through ProfileVariableBundles.resolveValue
 * with the pl_contact_or_contact_group string resource.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class PickContactOrGroup extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final PickContactOrGroup INSTANCE = new PickContactOrGroup();

    PickContactOrGroup() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object resolve, Object timeoutMs) {
        return pick((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) resolve).booleanValue(), (Long) timeoutMs);
    }

    /**
     * timeoutMs is forwarded to the dialog. The profile variable argument is only null-checked and
     * never read.
     */
    public final Single<String> pick(final Activity activity, ProfileVariable profileVariable, final boolean resolve, Long timeoutMs) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        Single flatMap = DialogHelper.dialogPickContactOrGroup(activity, timeoutMs).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                return resolveName((String) o);
            }

            public final Single<String> resolveName(String it) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                // With resolve false, the dialog's string is wrapped unchanged with Single.just.
                // With resolve true, the result comes from resolveValue, which receives the
                // activity captured from pick.
                return resolve ? ProfileVariableBundles.resolveValue(it, activity, net.ixletro.android.taskerm.R.string.pl_contact_or_contact_group) : Single.just(it);
            }
        });
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(flatMap, "dialogPickContactOrGroup…p) else Single.just(it) }");
        return flatMap;
    }
}
