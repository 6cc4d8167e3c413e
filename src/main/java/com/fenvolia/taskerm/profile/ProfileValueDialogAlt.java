package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;
import c.f.b.m;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

/**
 * Same shape as ProfileValueDialog, but it opens pickValueAlt.
 */
final class ProfileValueDialogAlt
extends m
implements r {
    public static final ProfileValueDialogAlt INSTANCE = new ProfileValueDialogAlt();

    ProfileValueDialogAlt() {
        super(4);
    }

    @Override
    public Object a(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickProfileValueAlt((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    /**
     * Only the name is passed, and the dialog's Single is returned unmapped, so its errors and
     * values pass straight through.
     */
    public final Single<String> pickProfileValueAlt(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        return DialogHelper.pickValueAlt(activity, profileVariable.getName());
    }
}
