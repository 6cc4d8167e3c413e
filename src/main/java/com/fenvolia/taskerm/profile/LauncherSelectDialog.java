package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;
import c.f.b.m;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

/**
 * Launcher picker that reads nothing from the variable.
 */
final class LauncherSelectDialog
extends m
implements r {
    public static final LauncherSelectDialog INSTANCE = new LauncherSelectDialog();

    LauncherSelectDialog() {
        super(4);
    }

    @Override
    public Object a(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // A null flag throws on unboxing before any dialog opens.
        return pickLauncher((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    /**
     * Only the activity reaches the dialog, so the variable's current value never preselects a
     * launcher.
     */
    public final Single<String> pickLauncher(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        l.b(activity, "activity");
        l.b(profileVariable, "<anonymous parameter 1>");
        Single single = DialogHelper.selectLauncher(activity).map(PayloadExtractor.INSTANCE);
        l.a(single, "dialogSelectLauncher(act\u2026map { it.payloadOrThrow }");
        return single;
    }
}
