package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class KeyboardAppPicker extends c.f.b.m implements r {
    public static final KeyboardAppPicker INSTANCE = new KeyboardAppPicker();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickKeyboardApp((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Yields the package name of the chosen keyboard app; inactive and timeout are not used.
     */
    public final Single<String> pickKeyboardApp(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "profileVariable");
        // If no app is chosen, the mapper fails the Single with this message.
        Single map = DialogHelper.dialogSelectKeyboardApp(activity).map(new KeyboardPackageNameMapper("Didn't select keyboard app"));
        // A null Single from the dialog still becomes an error with the same message.
        if (map == null) {
            map = Single.error((Throwable) new RuntimeException("Didn't select keyboard app"));
            l.a(map, "Single.error(RuntimeException(errorString))");
        }
        return map;
    }

    KeyboardAppPicker() {
        super(4);
    }
}
