/*
 * Starts the system private-key alias chooser and at once returns a SingleSubject.
 * PrivateKeyAliasCallback completes that subject later, when the chooser reports an alias or none.
 * The subject is created before the chooser starts, so the callback always has a target, and
 * subscribers get the value whenever the user acts.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.security.KeyChain;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.subjects.SingleSubject;

final class PrivateKeyAliasPicker extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final PrivateKeyAliasPicker INSTANCE = new PrivateKeyAliasPicker();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickPrivateKeyAlias((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final SingleSubject<String> pickPrivateKeyAlias(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        SingleSubject subject = SingleSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "SingleSubject.create<String>()");
        // The nulls and the -1 leave the key-type, issuer, host, port and preselected-alias
        // parameters of choosePrivateKeyAlias without any specific value.
        KeyChain.choosePrivateKeyAlias(activity, new PrivateKeyAliasCallback(subject), null, null, null, -1, null);
        return subject;
    }

    PrivateKeyAliasPicker() {
        super(4);
    }
}
