/*
 * Opens the app chooser for an app-typed profile variable and yields the chosen app as text. The
 * variable's current value is split on "/" into a list that is handed to the chooser, and
 * AppPayloadMapper unwraps the chooser's result into a string.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class AppDialog extends Lambda<Single<String>> implements Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> {
    /**
     * One shared stateless instance, which ProfileVariableType registers as the App picker.
     */
    public static final AppDialog INSTANCE = new AppDialog();

    AppDialog() {
        super(4);
    }

    public final Single<String> createAppDialog(Activity activity, ProfileVariable profileVariable, boolean flag, Long extra) {
        return DialogHelper.dialogSelectApp(activity, null, null, false, StringsKt.split(profileVariable.getValue(), new String[]{"/"}, false, 0), 14, null).map(AppPayloadMapper.INSTANCE);
    }

    @Override // kotlin.jvm.functions.Function4
    public final Single<String> invoke(Activity activity, ProfileVariable profileVariable, Boolean bool, Long extra) {
        return createAppDialog(activity, profileVariable, bool.booleanValue(), extra);
    }
}
