package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class SingleFileSelector extends c.f.b.m implements r {
    public static final SingleFileSelector INSTANCE = new SingleFileSelector();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return selectFile((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Opens the file dialog at the variable's value with the given timeout. FirstFileMapper
     * reduces the selected paths to one string; inactive is unused.
     */
    public final Single<String> selectFile(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        Single map = DialogHelper.dialogSelectFile$default(activity, null, false, profileVariable.getValue(), true, false, false, timeout, 6, null).map(FirstFileMapper.INSTANCE);
        l.a(map, "dialogSelectFile(activit\u2026outMs).map { it.first() }");
        return map;
    }

    SingleFileSelector() {
        super(4);
    }
}
