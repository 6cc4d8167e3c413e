package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class MultipleFileSelector extends c.f.b.m implements r {
    public static final MultipleFileSelector INSTANCE = new MultipleFileSelector();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return selectFiles((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Differs from OtherFileSelector in the third flag and the following mask. The selected paths
     * come back comma-separated, so a and b give "a,b".
     */
    public final Single<String> selectFiles(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        Single map = DialogHelper.dialogSelectFile$default(activity, null, true, profileVariable.getValue(), false, true, false, timeout, 2, null).map(CommaFileJoiner.INSTANCE);
        l.a(map, "dialogSelectFile(activit\u2026 { it.joinToString(\",\") }");
        return map;
    }

    MultipleFileSelector() {
        super(4);
    }
}
