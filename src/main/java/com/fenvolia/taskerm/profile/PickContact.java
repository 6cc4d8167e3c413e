/*
 * Lets the user choose a contact and emits that contact's name. The dialog result goes through
 * ContactNameMapper. When resolve is true, the name then goes through
 * ProfileVariableBundles.resolveValue with the pl_contact string resource. Otherwise it is emitted
 * as is.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.functions.Function4;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class PickContact extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final PickContact INSTANCE = new PickContact();

    PickContact() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object resolve, Object timeoutMs) {
        return pick((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) resolve).booleanValue(), (Long) timeoutMs);
    }

    /**
     * The profile variable is only null-checked. timeoutMs is not passed on, so this contact
     * dialog opens without the caller's timeout.
     */
    public final Single<String> pick(final Activity activity, ProfileVariable profileVariable, final boolean resolve, Long timeoutMs) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        // A contact without a name makes ContactNameMapper throw. That ends this Single with an
        // error before the resolve step runs.
        Single single = DialogHelper.dialogPickContact((Context) activity, null, null, null, 14, null).map(ContactNameMapper.INSTANCE).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                return resolveName((String) o);
            }

            public final Single<String> resolveName(String it) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                return resolve ? ProfileVariableBundles.resolveValue(it, activity, net.ixletro.android.taskerm.R.string.pl_contact) : Single.just(it);
            }
        });
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(single, "dialogPickContact(activi…t) else Single.just(it) }");
        return single;
    }
}
