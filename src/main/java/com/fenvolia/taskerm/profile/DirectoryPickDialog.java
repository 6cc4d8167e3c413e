package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;
import c.f.b.m;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

/**
 * Directory picker seeded with the variable's stored value.
 */
final class DirectoryPickDialog
extends m
implements r {
    public static final DirectoryPickDialog INSTANCE = new DirectoryPickDialog();

    DirectoryPickDialog() {
        super(4);
    }

    @Override
    public Object a(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickDirectory((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    /**
     * This is the only picker here that forwards timeoutMs, and it is passed as given, so it may
     * be null.
     */
    public final Single<String> pickDirectory(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        Single single = DialogHelper.selectDirectory(activity, true, profileVariable.getValue(), false, false, timeoutMs).map(IdentityMapper.INSTANCE);
        l.a(single, "dialogSelectDirectory(ac\u2026s = timeoutMs).map { it }");
        return single;
    }
}
