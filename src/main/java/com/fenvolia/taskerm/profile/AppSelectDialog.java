package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;
import c.f.b.m;
import c.l.p;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

/**
 * Stateless app picker for a profile variable; INSTANCE is the only instance created here.
 */
final class AppSelectDialog
extends m
implements r {
    public static final AppSelectDialog INSTANCE = new AppSelectDialog();

    AppSelectDialog() {
        super(4);
    }

    /**
     * Arguments are cast in this fixed order without checks, and a null flag throws on unboxing.
     */
    @Override
    public Object a(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickApp((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickApp(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        // The stored value holds the preselected apps separated by "/"
        Single single = DialogHelper.selectApp(activity, null, null, true, p.b(profileVariable.getValue(), new String[]{"/"}, false, 0, 6, null), 6, null).map(AppPayloadExtractor.INSTANCE);
        l.a(single, "dialogSelectApp(activity\u2026map { it.payloadOrThrow }");
        return single;
    }
}
