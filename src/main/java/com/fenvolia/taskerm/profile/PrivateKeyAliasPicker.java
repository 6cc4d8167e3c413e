package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.security.KeyChain;

import c.f.a.r;
import c.f.b.l;

import io.reactivex.subjects.SingleSubject;

final class PrivateKeyAliasPicker extends c.f.b.m implements r {
    public static final PrivateKeyAliasPicker INSTANCE = new PrivateKeyAliasPicker();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickPrivateKeyAlias((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Opens the system private-key alias chooser. The inactive and timeout arguments are not used.
     */
    public final SingleSubject<String> pickPrivateKeyAlias(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        SingleSubject subject = SingleSubject.create();
        l.a(subject, "SingleSubject.create<String>()");
        // No key types, issuers, host or preselected alias are passed, and port -1 leaves the port
        // unspecified.
        KeyChain.choosePrivateKeyAlias(activity, new PrivateKeyAliasCallback(subject), null, null, null, -1, null);
        // Returned before the user chooses; the callback completes it later.
        return subject;
    }

    PrivateKeyAliasPicker() {
        super(4);
    }
}
