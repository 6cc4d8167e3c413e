/*
 * Gives auth code its SharedPreferences, opened in private mode on the file named by
 * PrefsConstants.PREFS_FILE_NAME.
 */
package com.fenvolia.taskerm.net.auth;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.PrefsConstants;

public final class AuthPrefsKt {
    /**
     * Auth data shares the app's main preferences file.
     */
    public static final SharedPreferences getAuthPrefs(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        // With MODE_PRIVATE, only this app's user id can read the file.
        return context.getSharedPreferences(PrefsConstants.PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }
}
